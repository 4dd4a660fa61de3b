/*
 * Fetches ad configuration for an ad spot and returns it as a map of ad items, as either an online
 * request or an offline one, told apart by a request type string ("5" or "15"). Both public
 * methods go through fetchAds, which reads a local JSON file or asset when
 * AdRuntimeConfig.useLocalConfig() is set, or else runs a network request through NetLoop. It then
 * turns result codes and response errors into AdException codes. One lazily created instance
 * serves all callers.
 */
package org.galvalor.stark.core.config;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

import org.common.android.io.FileUtils;
import org.netloop.NetLoop;
import org.netloop.NetLoopResult;
import org.galvalor.stark.common.NetworkGate;
import org.galvalor.stark.core.config.model.AdItem;
import org.galvalor.stark.core.config.model.AdResponse;
import org.galvalor.stark.core.config.params.AdRequestParams;
import org.galvalor.stark.openapi.SdkState;

public class ConfigAdLoader extends ConfigBase {

    private static volatile ConfigAdLoader instance = null;

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to threads
     * that skip the lock.
     */
    public static ConfigAdLoader getInstance() {
        if (instance == null) {
            synchronized (ConfigAdLoader.class) {
                if (instance == null) {
                    instance = new ConfigAdLoader();
                }
            }
        }
        return instance;
    }

    // 默认值
    protected static String defaultName = "";
    private static String fileName = "stark_ad_config.json";
    private static String assetName = "stark_offline_ad_config.json";

    private ConfigAdLoader() {
    }

    @Override
    public Map<String, AdItem> loadAds(Context context, String adspotId, String... ids) throws AdException {
        return fetchAds(context, adspotId, "5", ids);
    }

    @Override
    public Map<String, AdItem> loadOfflineAds(Context context, String adspotId, String... ids) throws AdException {
        return fetchAds(context, adspotId, "15", ids);
    }

    private Map<String, AdItem> fetchAds(Context context, String adspotId, String reqType, String[] ids) throws AdException {
        // Only the online type is refused up front when the SDK is disabled or the network gate is
        // closed; the offline type "15" always proceeds.
        if ("5".equals(reqType)) {
            if (SdkState.isDisabled() || !NetworkGate.isEnabled()) {
                throw new AdException("3212");
            }
        }
        NetLoopResult<AdResponse> result;
        if (AdRuntimeConfig.useLocalConfig()) {
            // The local path parses file text with the same ConfigRequest type that serves as the
            // network parser, so both paths yield the same NetLoopResult shape; readConfig may
            // hand null here.
            result = ConfigRequest.parse(AdRequestParams.of(ids), readConfig(context, reqType), "-1");
        } else {
            AdConfigRequest request = new AdConfigRequest(context, adspotId, reqType, ids);
            result = new NetLoop<>(context, request, new ConfigRequest(ids), false).execute();
        }

        AdResponse adRes = result.data;
        int code = result.code;
        // Transport results map to distinct codes: -1 to "3210", -2 to "3209", any other non-zero
        // code to "3211"; a zero code with no data gives "3203".
        if (code != 0) {
            if (code == -1) {
                throw new AdException("3210");
            }
            if (code == -2) {
                throw new AdException("3209");
            }
            throw new AdException("3211");
        }
        if (adRes == null) {
            throw new AdException("3203");
        }

        if (adRes.hasError()) {
            // A response carrying its own error uses the server's error code, turned into a
            // string, as the exception code, together with its message.
            throw new AdException(adRes.getErrorCode() + "", adRes.getErrorMessage());
        }
        return adRes.getAdItems();
    }

    private String readConfig(Context context, String reqType) {
        String config = null;

        // The offline type reads the offline file name, every other type the default one; the same
        // name is tried first as an app file, then in assets.
        String filename = "15".equals(reqType) ? assetName : fileName;

        // 先看一下有没有数据文件
        InputStream is = null;
        try {
            is = new FileInputStream(FileUtils.getFile(context, filename));
        } catch (FileNotFoundException ignore) {
        }
        // 尝试从Assets文件夹读config
        if (null == is) {
            try {
                is = context.getAssets().open(filename);
            } catch (IOException ignore) {
            }
        }
        // IO errors are swallowed here, so a failed read, or no file at all, yields a null config.
        try {
            config = null == is ? null : readStream(is);
        } catch (IOException ignore) {
        }

        return config;
    }

    private static String readStream(InputStream is) throws IOException {
        StringBuilder sb = new StringBuilder();
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        while (br.ready()) {
            // readLine drops line terminators, so the returned text has no newlines between the
            // lines it joins.
            sb.append(br.readLine());
        }
        try {
            // Closing the reader also closes the stream it wraps.
            br.close();
        } catch (IOException ignore) {
        }
        try {
            is.close();
        } catch (IOException ignore) {
        }
        return sb.toString();
    }
}
