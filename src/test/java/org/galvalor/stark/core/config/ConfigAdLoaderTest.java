/*
 * Drives ConfigAdLoader's three config sources over real HTTP: the bundled StrategyServer, a
 * throwaway HttpServer that answers with bad bodies or statuses, and a file in the app's files
 * directory. Urls is a mutable provider whose fields each step rewrites before calling the loader,
 * so the URLs are read on every call. Failures are checked by the exact code string of the thrown
 * AdException.
 */
package org.galvalor.stark.core.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;

import org.galvalor.stark.GameSetup;
import org.galvalor.stark.core.config.model.AdItem;
import org.galvalor.stark.core.config.model.AdSource;
import org.galvalor.stark.openapi.AdOfferConfig;
import org.galvalor.stark.openapi.AdStrategyConfig;
import org.galvalor.stark.openapi.SdkState;
import org.galvalor.stark.server.StrategyServer;
import org.homeplanet.util.DeviceInfoHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigAdLoaderTest {
    private static final String SPOT = "101";
    private static final String UNIT = "M-GameV1-GameFail-Inter-0004";

    static class Urls implements AdStrategyConfig.AdUrlProvider {
        String strategy;
        String offer;

        @Override
        public String getAdStrategyServerUrl() {
            return strategy;
        }

        @Override
        public String getAdOfferServerUrl() {
            return offer;
        }
    }

    private final Urls urls = new Urls();
    /**
     * The loader is a process singleton shared by both tests; only the URL fields differ between
     * steps.
     */
    private final ConfigAdLoader loader = ConfigAdLoader.getInstance();
    private Application app;
    private StrategyServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = GameSetup.startServer();
        AdStrategyConfig strategy = new AdStrategyConfig.AdStrategyConfigBuilder()
                .setDeviceInfo(DeviceInfoHelper.getDeviceInfo(app))
                .setAppVersion("1.0")
                .setUrlProvider(urls)
                .build();
        // The filter accepts every unit, position and type; the one adapter name enters SdkState
        // only if that class is on the test class path.
        SdkState.init(app, new AdOfferConfig.AdOfferConfigBuilder()
                .setAdLoaderFilter((unitId, positionId, adType) -> true)
                .setAdapters(Collections.singletonList("org.galvalor.stark.admob.adapter.AdmobInterstitial"))
                .setAdStrategyConfig(strategy)
                .build(), app.getPackageName());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String closedPortUrl() throws IOException {
        // Port 0 lets the system pick a free loopback port; the socket is closed on return, so
        // nothing listens at the URL.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
    }

    /**
     * Fails unless the call throws AdException with exactly this code; the exception is returned
     * so a caller can also check its message.
     */
    private static AdException assertCode(String code, ThrowingRunnable call) {
        AdException e = assertThrows(AdException.class, call);
        assertEquals(code, e.getCode());
        return e;
    }

    @Test
    public void loadsFromStrategyServerOfferServerAndLocalFile() throws Exception {
        urls.strategy = server.getUrl();
        // The unit's first source comes from the bundled strategy config that StrategyServer
        // serves for this spot.
        AdSource source = loader.loadAds(app, SPOT, UNIT).get(UNIT).getSources().get(0);
        assertEquals("admob-inter", source.getSourceId());
        assertEquals("example-interstitial", source.getExtras().get("unit_id"));

        // Offline goes to the offer URL; the strategy URL refuses connections.
        urls.strategy = closedPortUrl();
        urls.offer = server.getUrl();
        // The offline path succeeds through the offer URL while an online load of the same unit
        // fails with 3210.
        assertEquals("admob-inter", loader.loadOfflineAds(app, SPOT, UNIT).get(UNIT).getSources().get(0).getSourceId());
        assertCode("3210", () -> loader.loadAds(app, SPOT, UNIT));

        // No strategy URL: the local file is read, keeping only the requested units; no file, no config.
        urls.strategy = null;
        // No strategy URL and no local file yet gives the same 3210 as a refused connection.
        assertCode("3210", () -> loader.loadAds(app, SPOT, UNIT));
        Files.write(new File(app.getFilesDir(), "stark_ad_config.json").toPath(), ("{\"code\":0,\"message\":\"\",\"items\":{"
                + "\"local-unit\":{\"cacheLevel\":2,\"timeout\":5000,\"timeoutMode\":1,\"sources\":[{\"id\":\"local\","
                + "\"adapter\":\"org.galvalor.stark.admob.adapter.AdmobInterstitial\",\"priority\":3,\"extras\":{\"unit_id\":\"x\"}}]},"
                + "\"other-unit\":{\"sources\":[]}}}").getBytes("UTF-8"));
        // absent-unit is not in the file and other-unit was not requested, so only local-unit
        // comes back, with cacheLevel 2 and its source parsed.
        Map<String, AdItem> items = loader.loadAds(app, SPOT, "local-unit", "absent-unit");
        assertEquals(Collections.singleton("local-unit"), items.keySet());
        assertEquals(2, items.get("local-unit").getCacheLevel());
        assertEquals("local", items.get("local-unit").getSources().get(0).getSourceId());
    }

    @Test
    public void errorCodes() throws Exception {
        HttpServer own = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // /garbage answers status 200 with a non-JSON body; /status answers status 500 with a body
        // that parses.
        own.createContext("/garbage", exchange -> answer(exchange, 200, "not json"));
        own.createContext("/status", exchange -> answer(exchange, 500, "{\"code\":0,\"items\":{}}"));
        own.start();
        try {
            String base = "http://127.0.0.1:" + own.getAddress().getPort();
            urls.strategy = base + "/garbage";
            assertCode("3209", () -> loader.loadAds(app, SPOT, UNIT));
            urls.strategy = base + "/status";
            // The 500 gives 3211 although its body is well formed, so the status is judged apart
            // from the body.
            assertCode("3211", () -> loader.loadAds(app, SPOT, UNIT));

            urls.strategy = server.getUrl();
            // An unknown spot turns the server's own error code into the exception code, and the
            // message joins that code with its text.
            AdException e = assertCode(String.valueOf(StrategyServer.UNKNOWN_AD_SPOT), () -> loader.loadAds(app, "999", UNIT));
            assertEquals(StrategyServer.UNKNOWN_AD_SPOT + ": unknown ad spot", e.getMessage());

            // With no active network the load fails with 3212 although the strategy URL still
            // points at the working server.
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            assertCode("3212", () -> loader.loadAds(app, SPOT, UNIT));
        } finally {
            // Stopped with no delay in finally, so a failed assertion still frees the port.
            own.stop(0);
        }
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        // The length sent is the UTF-8 byte count, not the character count; closing the body
        // stream completes the exchange.
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
