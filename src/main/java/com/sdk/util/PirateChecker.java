package com.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.fenlavo.core.settings.BaseSettings;
import com.fenlavo.core.model.JsonModel;
import com.fenlavo.core.model.ModelList;
import com.fenlavo.common.utils.CryptoManager;
import com.fenlavo.common.util.JsonUtils;
import com.fenlavo.common.util.ListUtils;
import com.fenlavo.common.util.ResourceStrings;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PirateChecker extends BaseSettings {

    private ModelList<PirateApp> pirateApps;

    @Override
    protected void readFromJson(JSONObject json) throws ClassNotFoundException, IllegalAccessException, InstantiationException,
            NoSuchMethodException, InvocationTargetException, JSONException {
        JSONArray jsonArray = json.getJSONArray("pirateApps");
        pirateApps = JsonUtils.parseList(jsonArray, PirateApp.class);
    }

    @Override
    protected void writeToJson(JSONObject json) {
    }

    @Override
    protected String getStorageKey() {
        return "PirateApps";
    }

    @Override
    protected String decrypt(String encrypted) {
        return CryptoManager.getInstance().getCipher().decrypt("", "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "");
    }

    /**
     * Returns the name of a listed pirate app among the installed apps, or an empty string.
     */
    public String getInstalledApps(Context context) {
        String pirateApp = "";
        try {
            PackageManager pmanager = context.getPackageManager();
            List<ApplicationInfo> packs = pmanager.getInstalledApplications(0);
            pirateApp = findPirateApp(packs);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return pirateApp;
    }

    /**
     * Returns the name of a listed pirate app among the apps with ACTION_MAIN & CATEGORY_LAUNCHER,
     * or an empty string.
     */
    public String getLauncherApps(Context context) {
        String pirateApp = "";
        try {
            PackageManager pmanager = context.getPackageManager();
            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> mainResolvers = pmanager.queryIntentActivities(mainIntent,
                    PackageManager.GET_META_DATA);
            List<ApplicationInfo> packs = new ArrayList<>();
            for (ResolveInfo mainResolver : mainResolvers) {
                if (mainResolver != null && mainResolver.activityInfo != null
                        && mainResolver.activityInfo.applicationInfo != null) {
                    packs.add(mainResolver.activityInfo.applicationInfo);
                }
            }
            pirateApp = findPirateApp(packs);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return pirateApp;
    }

    private String findPirateApp(List<ApplicationInfo> packs) {
        if (ListUtils.isNotEmpty(this.pirateApps)) {
            for (PirateApp pirateApp : this.pirateApps) {
                for (ApplicationInfo info : packs) {
                    String packageName = info.packageName;
                    String searchName = pirateApp.packageName;
                    String className = info.className;
                    boolean isPirate = (packageName.equalsIgnoreCase(searchName)) ||
                            (className != null && className.equalsIgnoreCase(searchName));
                    if (isPirate) {
                        return pirateApp.name;
                    }
                }
            }
        }
        return "";
    }

    public void checkForPirateApps(Context context) {
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String pirateApp1 = getInstalledApps(appContext);
                String pirateApp2 = getLauncherApps(appContext);
                boolean isPirate = ResourceStrings.isNotEmpty(pirateApp1) || ResourceStrings.isNotEmpty(pirateApp2);
                if (isPirate) {
                    System.exit(0);
                }
            }
        }).start();
    }

    public static class PirateApp extends JsonModel {

        private String name;
        private String packageName;

        @Override
        public JSONObject toJson() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("name", name);
            json.put("packageName", packageName);
            return json;
        }

        @Override
        public void fromJson(JSONObject jsonObject) throws JSONException {
            name = jsonObject.getString("name");
            packageName = jsonObject.getString("packageName");
        }
    }
}
