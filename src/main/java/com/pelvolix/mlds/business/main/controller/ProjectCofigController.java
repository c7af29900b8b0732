/*
 * Reads a project configuration JSON, stores its parts through LitePal, and turns the stored
 * values into static feature flags on ZXYApplication. priseAndSaveProjectCofig extracts the
 * "project_config" key and saves the main bean, its login, about and get-password sections and
 * their version-info lists. setProjectConfig later reads the newest saved rows back and sets hide
 * or disable flags; each flag is true only when isOpenProjectConfig is set and the matching field
 * equals "0". getLocalConfig and updateLocalConfig read and replace the android-config.json text,
 * preferring the app-private copy over the bundled asset once the app is past its first launch.
 */
package com.pelvolix.mlds.business.main.controller;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.bean.project.AboutVersionInfoBean;
import com.pelvolix.mlds.common.base.bean.project.GetPasswordSiteNameBean;
import com.pelvolix.mlds.common.base.bean.project.LoginSiteNameBean;
import com.pelvolix.mlds.common.base.bean.project.LoginVersionInfoBean;
import com.pelvolix.mlds.common.base.bean.project.ProjectConfigBean;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.component.db.preferences.PreferencesDB;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Locale;

import org.litepal.crud.DataSupport;

/**
 * 项目配置
 */
public class ProjectCofigController {
    public static final String LOCAL_CONFIG_NAME = "android-config.json";

    /**
     * Does nothing when the key is missing or empty or the bean cannot be parsed, leaving
     * isOpenProjectConfig as it was. The nested sections are dereferenced without null checks, so
     * the JSON must contain the login, about and get-password sections.
     */
    public static void priseAndSaveProjectCofig(String json) {
        //解析json
        String project_config = JsonUtils.getKeyResult(json, "project_config");
        if (!StringUtils.isEmpty(project_config)) {
            ProjectConfigBean configBean = JsonUtils.parseToObjectBean(project_config, ProjectConfigBean.class);
            if (configBean != null) {
                // Every flag that setProjectConfig turns on also requires this flag.
                ZXYApplication.isOpenProjectConfig = true;
                //保存配置
                configBean.save();
                configBean.getLoginPage_config().save();
                configBean.getLoginPage_config().getSiteName_config().save();
                // The version-info lists are deleted before being re-saved, so each call replaces
                // the earlier list instead of appending to it. The single-row beans are not
                // deleted, and setProjectConfig reads them with findLast to take the newest row.
                DataSupport.deleteAll(LoginVersionInfoBean.class);
                for (LoginVersionInfoBean info : configBean.getLoginPage_config().getVersionInfo_config()) {
                    info.save();
                }
                configBean.getAboutPage_config().save();
                DataSupport.deleteAll(AboutVersionInfoBean.class);
                for (AboutVersionInfoBean info : configBean.getAboutPage_config().getVersionInfo_config()) {
                    info.save();
                }
                configBean.getGetPasswordPage_config().save();
                configBean.getGetPasswordPage_config().getSiteName_config().save();
            }
        }
    }

    public static void setProjectConfig() {
        // Example: with isOpenProjectConfig true, a showGuide of "0" gives isHideIndex true, while
        // "1" or null gives false. If no row exists, the main flags keep their previous values.
        ProjectConfigBean configBean = DataSupport.findLast(ProjectConfigBean.class);
        //主配置信息
        if (configBean != null) {
            ZXYApplication.isHideIndex = (ZXYApplication.isOpenProjectConfig && configBean.getShowGuide() != null && configBean.getShowGuide().equals("0"));
            ZXYApplication.isHideShare = (ZXYApplication.isOpenProjectConfig && configBean.getSupportShare() != null && configBean.getSupportShare().equals("0"));
            //关闭国际化仅显示简体中文
            ZXYApplication.isHideInternational = (ZXYApplication.isOpenProjectConfig && configBean.getSupportInternational() != null && configBean.getSupportInternational().equals("0"));
            // Only forces the skin resources into the Simplified Chinese locale. When the flag is
            // false, the locale is left as it is and is not restored.
            if (ZXYApplication.isHideInternational) {
                Configuration configuration = ZXYApplication.skinResources.getConfiguration();  //获取设置对象
                configuration.locale = Locale.SIMPLIFIED_CHINESE;
                ZXYApplication.skinResources.updateConfiguration(configuration, ZXYApplication.skinResources.getDisplayMetrics());
            }
            ZXYApplication.isHideCheckUpdate = (ZXYApplication.isOpenProjectConfig && configBean.getSetting_CheckUpdate() != null && configBean.getSetting_CheckUpdate().equals("0"));
        }
        //登陆站点名配置信息
        LoginSiteNameBean loginSiteNameBean = DataSupport.findLast(LoginSiteNameBean.class);
        // The same "0" rule applies here. When no row exists, both login-site flags keep their
        // previous values.
        if (loginSiteNameBean != null) {
            ZXYApplication.isCanNotEditLoginOrg = (ZXYApplication.isOpenProjectConfig && loginSiteNameBean.getEditEnabled() != null && loginSiteNameBean.getEditEnabled().equals("0"));
            ZXYApplication.isHideLoginOrg = (ZXYApplication.isOpenProjectConfig && loginSiteNameBean.getHidden() != null && loginSiteNameBean.getHidden().equals("0"));
        }
        //忘记密码后的站点名配置信息
        GetPasswordSiteNameBean getPasswordSiteNameBean = DataSupport.findLast(GetPasswordSiteNameBean.class);
        if (getPasswordSiteNameBean != null) {
            ZXYApplication.isCanNotEditFindPwdOrg = (ZXYApplication.isOpenProjectConfig && getPasswordSiteNameBean.getEditEnabled() != null && getPasswordSiteNameBean.getEditEnabled().equals("0"));
            ZXYApplication.isHideFindPwdOrg = (ZXYApplication.isOpenProjectConfig && getPasswordSiteNameBean.getHidden() != null && getPasswordSiteNameBean.getHidden().equals("0"));
        }
        //关于页面的信息
        List<LoginVersionInfoBean> loginVersionInfoBeanList = DataSupport.findAll(LoginVersionInfoBean.class);
        // This flag depends on the login version-info list, not on the about-page list.
        ZXYApplication.isDefineAbout = (ZXYApplication.isOpenProjectConfig && !ListUtils.isEmpty(loginVersionInfoBeanList));
    }

    /**
     * 拿到本地android-config.json文件中的项目配置信息
     */
    public static String getLocalConfig(Context context) {
        // Lines are appended without separators, so newlines are dropped from the returned text.
        // On an IOException, the text read so far is returned, which may be empty.
        StringBuffer strBuf = new StringBuffer();
        AssetManager am = context.getAssets();
        BufferedReader bufferedReader = null;
        try {
            InputStream in;
            // On first launch the bundled asset is used even if a saved copy exists. Later
            // launches use the saved copy when it is a regular file and fall back to the asset
            // otherwise.
            if (PreferencesDB.getInstance().getFirstOppen()) {
                //是否第一次打开app 如果是 从资源文件中获取
                in = am.open(LOCAL_CONFIG_NAME);
            } else {
                //不是第一次打开app 从应用私有存储目录中获取
                if (context.getFileStreamPath(LOCAL_CONFIG_NAME).isFile()) {
                    in = context.openFileInput(LOCAL_CONFIG_NAME);
                } else {
                    in = am.open(LOCAL_CONFIG_NAME);
                }
            }
            // InputStreamReader without a charset decodes with the platform default, which matches
            // getBytes in updateLocalConfig.
            bufferedReader = new BufferedReader(new InputStreamReader(in));
            String line = "";
            while ((line = bufferedReader.readLine()) != null) {
                strBuf.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return strBuf.toString();
    }

    /**
     * 跟新本地android-config.json文件中的项目配置信息
     */
    public static void updateLocalConfig(Context context, String result) {
        // Writes the text that getLocalConfig reads on later launches. Exceptions are printed and
        // swallowed, so a failed write may leave no saved file, and getLocalConfig then falls back
        // to the asset.
        FileOutputStream fout = null;
        try {
            //先删除保存的文件，在重新保存
            if (context.getFileStreamPath(LOCAL_CONFIG_NAME).isFile()) {
                context.deleteFile(LOCAL_CONFIG_NAME);
            }
            fout = context.openFileOutput(LOCAL_CONFIG_NAME, Context.MODE_PRIVATE);
            // getBytes uses the platform default charset.
            byte[] bytes = result.getBytes();
            fout.write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fout != null) {
                try {
                    fout.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
