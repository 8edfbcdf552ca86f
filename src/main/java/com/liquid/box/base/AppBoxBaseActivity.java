/*
 * Base activity that runs the initImmersionBar hook once creation has finished, and requires each
 * subclass to give a page name.
 */
package com.liquid.box.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public abstract class AppBoxBaseActivity extends AppCompatActivity {

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initImmersionBar();
    }

    public void initImmersionBar() {
    }

    public abstract String getPageName();
}
