package com.tencent.qqlive.moduleupdate;

import android.content.Context;

import com.tencent.qqlive.multimedia.tvkplayer.report.TVKODKSendReport;

import java.util.Map;
import java.util.Properties;
import java.util.Random;

/**
 * Sends each module update step as an ODK event, with the app's report parameters. A random
 * report rate N above 1 sends one event in N.
 */
public class ModuleReporter implements StatReporter {
    private static final String EVENT_ID = "boss_cmd_module_update";
    private static final ModuleReporter INSTANCE = new ModuleReporter();

    private final Random random = new Random();
    private Context context;
    private ModuleConfigManager localConfig;
    private int randomReportRate;

    public static ModuleReporter getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public void setRandomReportRate(int rate) {
        randomReportRate = rate;
    }

    public void setLocalConfig(ModuleConfigManager localConfig) {
        this.localConfig = localConfig;
    }

    public ModuleConfigManager getLocalConfig() {
        return localConfig;
    }

    @Override
    public void report(int errCode, int errType, int step, int subStep, String localVersion, String newVersion,
                       String moduleName, int speed) {
        if (context == null || (randomReportRate > 1 && random.nextInt(randomReportRate) != 0)) {
            return;
        }
        Properties props = new Properties();
        if (localConfig != null) {
            for (Map.Entry<String, String> entry : localConfig.getReportParams().getParams().entrySet()) {
                if (entry.getValue() != null) {
                    props.put(entry.getKey(), entry.getValue());
                }
            }
        }
        props.put("errCode", String.valueOf(errCode));
        props.put("errType", String.valueOf(errType));
        props.put("step", String.valueOf(step));
        props.put("subStep", String.valueOf(subStep));
        props.put("localVersion", localVersion == null ? "" : localVersion);
        props.put("newVersion", newVersion == null ? "" : newVersion);
        props.put("moduleName", moduleName == null ? "" : moduleName);
        props.put("speed", String.valueOf(speed));
        TVKODKSendReport.trackCustomKVEvent(context, EVENT_ID, props);
    }
}
