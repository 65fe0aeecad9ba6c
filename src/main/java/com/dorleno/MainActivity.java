/*
 * Configures the React Native host activity: JS runs the component registered as App with
 * developer support off, and the native side gets the core package plus the WeChat bridge and
 * scroll-reporting web view packages.
 */
package com.dorleno;

import com.elraria.rnwebview.RNWebViewPackage;
import com.facebook.react.ReactActivity;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;

import java.util.Arrays;
import java.util.List;

public class MainActivity extends ReactActivity
{
    @Override
    protected String getMainComponentName() {
        return "App";
    }

    @Override
    protected boolean getUseDeveloperSupport() {
        return false;
    }

    @Override
    protected List<ReactPackage> getPackages() {
        return Arrays.<ReactPackage>asList(new MainReactPackage(), new ReactWxApiPackage(), new RNWebViewPackage());
    }
}
