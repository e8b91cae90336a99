/*
 * Application subclass that hands its lifecycle to a proxy IApplicationListener, whose class name
 * SDKTools.getMetaData reads under U8_APPLICATION_PROXY_NAME. Android calls attachBaseContext
 * before onCreate, so the proxy is built and attached there, and onCreate and
 * onConfigurationChanged then forward to it. If the name is missing or the class can't be loaded
 * or instantiated, the listener stays null and every forward is skipped.
 */
package com.solvoza.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.solvoza.sdk.utils.SDKTools;

public class SingleApplication extends Application {

    private IApplicationListener listener;

    @Override
    public void onCreate() {

        super.onCreate();

        if (this.listener != null) {
            // Application创建的时候调用代理的Appliction的onCreate
            this.listener.onProxyCreate();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        this.listener = createProxyListener();
        if (this.listener != null) {
            this.listener.onProxyAttachBaseContext(base);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.listener != null) {
            this.listener.onProxyConfigurationChanged(newConfig);
        }
    }

    private IApplicationListener createProxyListener() {

        final String U8_Application_ProxyName = SDKTools.getMetaData(
                this, "U8_APPLICATION_PROXY_NAME");

        if (U8_Application_ProxyName != null
                && (!SDKTools.isNullOrEmpty(U8_Application_ProxyName))) {
            String applicationProxyName = U8_Application_ProxyName;
            // A leading dot makes the name relative, so ".MyApp" becomes "com.channel.sdk.MyApp".
            if (applicationProxyName.startsWith(".")) {
                applicationProxyName = "com.channel.sdk"
                        + applicationProxyName;
            }

            try {
                // newInstance needs an accessible no-argument constructor. Loading and
                // instantiation failures are only printed and make this method return null.
                Class<?> clazz = Class.forName(applicationProxyName);

                IApplicationListener proxyInstance = (IApplicationListener) clazz
                        .newInstance();

                return proxyInstance;

            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            return null;
        }

        // U8SDK的配置中没有说明Application类的代理名称
        return null;
    }
}
