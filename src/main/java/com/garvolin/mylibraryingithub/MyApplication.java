/*
 * Abstract application base that stores itself in a static field, then calls subclass hooks for
 * config, database and network setup.
 */
package com.garvolin.mylibraryingithub;

import android.app.Application;
import android.content.Context;

public abstract class MyApplication extends Application {

    public static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the hooks run so they can already call getContext.
        instance = this;
        initConfig();
        initDatabase();
        initNetwork();
    }

    public static Context getContext(){
        return instance;
    }

    public abstract void initDatabase();

    public abstract void initNetwork();

    public abstract void initConfig();
}
