/*
 * Empty AppCompatActivity subclass that the app's other activities extend as their common parent.
 */
package com.zallaRo.activity;

import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
