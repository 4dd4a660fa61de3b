package org.galvalor.stark;

import android.app.Activity;

import java.util.function.BooleanSupplier;

import org.galvalor.stark.game.adapter.IronSourceInterstitialAdapter;
import org.galvalor.stark.game.adapter.IronSourceRewardAdapter;
import org.galvalor.stark.game.adapter.MoPubInterstitialAdapter;
import org.galvalor.stark.game.adapter.MoPubRewardAdapter;
import org.galvalor.stark.game.adapter.StarkInterstitialAdapter;
import org.galvalor.stark.game.ads.listener.AdLoadListener;
import org.galvalor.stark.game.ads.listener.GameRewardAdListener;
import org.galvalor.stark.game.ads.reward.RewardLoader;
import org.galvalor.stark.game.base.InterstitialAdapterBase;
import org.galvalor.stark.game.base.RewardAdapterBase;
import org.galvalor.stark.server.StrategyServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: what a game does to show each kind of ad, printing every callback. Not a test; run
 * it with: mvn -B -q test -Dtest=GameExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    @Test
    public void run() throws Exception {
        StrategyServer server = GameSetup.startServer();
        GameSetup.start("game.interstitial.ad.position", 101, "game.reward.ad.position", 102,
                "stark.strategy.server.url", server.getUrl(), "stark.offer.server.url", server.getUrl(),
                "com.ironsource.sdk.appKey", "example-app-key",
                "mopub.interstitial.unit.id", "example-mopub-interstitial", "mopub.reward.unit.id", "example-mopub-reward");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // What the game's Activity.onCreate does: each adapter gets its listeners and the activity.
        InterstitialAdapterBase[] interstitials = {new StarkInterstitialAdapter(), new IronSourceInterstitialAdapter(), new MoPubInterstitialAdapter()};
        RewardAdapterBase[] rewards = {new IronSourceRewardAdapter(), new MoPubRewardAdapter()};
        String[] names = {"Stark interstitial", "IronSource interstitial", "MoPub interstitial", "IronSource rewarded video", "MoPub rewarded video"};
        Printer[] printers = new Printer[names.length];
        for (int i = 0; i < names.length; i++) {
            printers[i] = new Printer(names[i]);
        }
        for (int i = 0; i < interstitials.length; i++) {
            interstitials[i].setAdLoadListener(printers[i]);
            interstitials[i].setInterstitialAdListener(printers[i]);
            interstitials[i].onActivityCreate(activity);
        }
        for (int i = 0; i < rewards.length; i++) {
            rewards[i].setAdLoadListener(printers[interstitials.length + i]);
            rewards[i].setRewardAdListener(printers[interstitials.length + i]);
            rewards[i].onActivityCreate(activity);
        }

        // Then it loads each ad, waits until it is ready, and shows it.
        for (int i = 0; i < interstitials.length; i++) {
            InterstitialAdapterBase adapter = interstitials[i];
            adapter.load(activity);
            showWhenReady(adapter::isReady, adapter::show, printers[i]);
        }
        for (int i = 0; i < rewards.length; i++) {
            RewardAdapterBase adapter = rewards[i];
            adapter.load(activity);
            showWhenReady(adapter::isReady, adapter::show, printers[interstitials.length + i]);
        }
        Printer stark = new Printer("Stark rewarded video");
        RewardLoader.getInstance().setLoadListener(stark);
        RewardLoader.getInstance().setAdListener(stark);
        RewardLoader.getInstance().load();
        showWhenReady(RewardLoader.getInstance()::isReady, RewardLoader.getInstance()::show, stark);
        server.stop();
    }

    private static void showWhenReady(BooleanSupplier isReady, Runnable show, Printer printer) throws Exception {
        GameSetup.waitFor(isReady);
        show.run();
        GameSetup.waitFor(() -> printer.closed);
    }

    /** Prints each callback a game gets. */
    private static class Printer implements AdLoadListener, GameRewardAdListener {
        private final String name;
        private boolean closed;

        Printer(String name) {
            this.name = name;
        }

        @Override
        public void onAdLoadSuccess() {
            System.out.println(name + ": loaded");
        }

        @Override
        public void onAdFail(String message) {
            System.out.println(name + ": failed, " + message);
        }

        @Override
        public void onAdImpressed() {
            System.out.println(name + ": shown");
        }

        @Override
        public void onAdClicked() {
            System.out.println(name + ": clicked");
        }

        @Override
        public void onRewarded() {
            System.out.println(name + ": rewarded");
        }

        @Override
        public void onAdClosed() {
            closed = true;
            System.out.println(name + ": closed");
        }
    }
}
