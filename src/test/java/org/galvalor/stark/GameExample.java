/*
 * Runs a game's full ad flow under Robolectric: a local StrategyServer and manifest meta-data from
 * GameSetup, a printing Recorder wired to each of three interstitial and two rewarded adapters,
 * then load, wait, show and wait-for-close for every ad in turn, ending with the rewarded video
 * served through RewardLoader.
 */
package org.galvalor.stark;

import android.app.Activity;

import java.util.function.BooleanSupplier;

import org.galvalor.stark.game.adapter.IronSourceInterstitialAdapter;
import org.galvalor.stark.game.adapter.IronSourceRewardAdapter;
import org.galvalor.stark.game.adapter.MoPubInterstitialAdapter;
import org.galvalor.stark.game.adapter.MoPubRewardAdapter;
import org.galvalor.stark.game.adapter.StarkInterstitialAdapter;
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
        // One local server answers both the strategy and the offer URLs below; it is stopped only
        // after the last ad closes.
        StrategyServer server = GameSetup.startServer();
        // Meta-data comes as key/value pairs; the two position numbers are Integers and go in
        // through putInt, every other value as a string.
        GameSetup.start("game.interstitial.ad.position", 101, "game.reward.ad.position", 102,
                "stark.strategy.server.url", server.getUrl(), "stark.offer.server.url", server.getUrl(),
                "com.ironsource.sdk.appKey", "example-app-key",
                "mopub.interstitial.unit.id", "example-mopub-interstitial", "mopub.reward.unit.id", "example-mopub-reward");
        // setup() takes the activity through create, start and resume, so the adapters get an
        // activity already on screen.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // What the game's Activity.onCreate does: each adapter gets its listeners and the activity.
        InterstitialAdapterBase[] interstitials = {new StarkInterstitialAdapter(), new IronSourceInterstitialAdapter(), new MoPubInterstitialAdapter()};
        String[] interstitialNames = {"Stark interstitial", "IronSource interstitial", "MoPub interstitial"};
        Printer[] interstitialPrinters = new Printer[interstitials.length];
        for (int i = 0; i < interstitials.length; i++) {
            // The printer reads the adapter's own isReady, so a load success prints as either
            // loaded or loaded, not ready.
            interstitialPrinters[i] = new Printer(interstitialNames[i], interstitials[i]::isReady);
            interstitials[i].setAdLoadListener(interstitialPrinters[i]);
            interstitials[i].setInterstitialAdListener(interstitialPrinters[i]);
            interstitials[i].onActivityCreate(activity);
        }
        RewardAdapterBase[] rewards = {new IronSourceRewardAdapter(), new MoPubRewardAdapter()};
        String[] rewardNames = {"IronSource rewarded video", "MoPub rewarded video"};
        Printer[] rewardPrinters = new Printer[rewards.length];
        for (int i = 0; i < rewards.length; i++) {
            rewardPrinters[i] = new Printer(rewardNames[i], rewards[i]::isReady);
            rewards[i].setAdLoadListener(rewardPrinters[i]);
            rewards[i].setRewardAdListener(rewardPrinters[i]);
            rewards[i].onActivityCreate(activity);
        }

        // Then it loads each ad, waits until it is ready, and shows it.
        for (int i = 0; i < interstitials.length; i++) {
            // Ads run strictly one after another: each load is followed by waiting for ready,
            // showing, and waiting for its close before the next load starts.
            interstitials[i].load(activity);
            showWhenReady(interstitials[i]::isReady, interstitials[i]::show, interstitialPrinters[i]);
        }
        for (int i = 0; i < rewards.length; i++) {
            rewards[i].load(activity);
            showWhenReady(rewards[i]::isReady, rewards[i]::show, rewardPrinters[i]);
        }
        // This rewarded video has no adapter here; it goes through the RewardLoader singleton,
        // with both listeners attached before load is called.
        Printer stark = new Printer("Stark rewarded video", RewardLoader.getInstance()::isReady);
        RewardLoader.getInstance().setLoadListener(stark);
        RewardLoader.getInstance().setAdListener(stark);
        RewardLoader.getInstance().load();
        showWhenReady(RewardLoader.getInstance()::isReady, RewardLoader.getInstance()::show, stark);
        server.stop();
    }

    /**
     * Each wait fails the run after ten seconds, so an ad that never becomes ready or never closes
     * stops the example at that ad.
     */
    private static void showWhenReady(BooleanSupplier isReady, Runnable show, Printer printer) throws Exception {
        GameSetup.waitFor(isReady);
        show.run();
        // Every ad has its own Printer, so a close recorded for an earlier ad cannot end this
        // wait.
        GameSetup.waitFor(() -> printer.events.contains("closed"));
    }

    /** Prints each callback a game gets. */
    private static class Printer extends GameSetup.Recorder {
        private final String name;

        Printer(String name, BooleanSupplier isReady) {
            super(isReady);
            this.name = name;
        }

        @Override
        protected void record(String event) {
            // Recording first keeps the events list that showWhenReady polls in step with what is
            // printed.
            super.record(event);
            System.out.println(name + ": " + event);
        }
    }
}
