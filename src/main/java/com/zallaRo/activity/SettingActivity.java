/*
 * Shows three rows, Facebook, Instagram and Twitter, and on a tap opens a dialog whose text box
 * holds the name stored for that row in AppPrefrece. OK trims the typed text and writes it back
 * under the row's key, while Cancel leaves the stored name as it was. onCreate must find the views
 * before setData attaches the adapter and setListener wires the taps, and context is set first
 * because setData reads strings through it. The back arrow and the back key both go through
 * onBackPressed, so they leave with the same transition.
 */
package com.zallaRo.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.zallaRo.R;
import com.zallaRo.adapter.SettingAdapter;
import com.zallaRo.api.APIServer;
import com.zallaRo.global.Utility;
import com.zallaRo.model.MenuData;
import com.zallaRo.sharedPrefrence.AppPrefrece;

import java.util.ArrayList;

/**
 * Lists the Facebook, Instagram and Twitter accounts; a tap lets the user type the name that the
 * editor puts on the banner. An empty name clears it.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    Context context;
    AppPrefrece appPrefrece;
    APIServer apiServer;
    ImageView imgv_back;
    ListView lst_setting;
    /**
     * Filled once in setData; a row's index here is the position that the item listener passes to
     * editAccount.
     */
    ArrayList<MenuData> menuDataList = new ArrayList<>();
    SettingAdapter settingAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initialize();
        setView();
        setData();
        setListener();
        setColor();
    }

    private void initialize() {
        context = this;
        Utility.setStatusColor(SettingActivity.this);
        Utility.crashLytics(context);
        apiServer = new APIServer(context);
        appPrefrece = new AppPrefrece(context);
    }

    private void setView() {
        imgv_back = findViewById(R.id.imgv_back);
        lst_setting = findViewById(R.id.lst_setting);
    }

    private void setData() {
        // The order is the position that editAccount reads.
        menuDataList.add(new MenuData(context.getString(R.string.Facebook), R.drawable.fb, false));
        menuDataList.add(new MenuData(context.getString(R.string.Instagram), R.drawable.insta, false));
        menuDataList.add(new MenuData(context.getString(R.string.Twitter), R.drawable.twitter, false));
        settingAdapter = new SettingAdapter(context, menuDataList);
        lst_setting.setAdapter(settingAdapter);
    }

    private void setListener() {
        imgv_back.setOnClickListener(this);
        lst_setting.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                editAccount(position);
            }
        });
    }

    private void setColor() {
        imgv_back.setColorFilter(context.getResources().getColor(R.color.white_image));
    }

    private void editAccount(final int position) {
        // Indexed by list position, so this array must keep the Facebook, Instagram, Twitter order
        // of setData; a tap on row 2, for example, prefills the Twitter name, or "" when none is
        // stored.
        String[] names = {appPrefrece.getAccFB(), appPrefrece.getAccInsta(), appPrefrece.getAccTwitter()};
        final EditText edt_name = new EditText(context);
        edt_name.setText(names[position]);
        new AlertDialog.Builder(context)
                .setTitle(menuDataList.get(position).getTitle())
                .setView(edt_name)
                .setPositiveButton(R.string.Ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimmed before storing, so "  banner.fb " is kept as "banner.fb" and a
                        // box of only spaces stores "".
                        String name = edt_name.getText().toString().trim();
                        if (position == 0) {
                            appPrefrece.setAccFB(name);
                        } else if (position == 1) {
                            appPrefrece.setAccInsta(name);
                        } else {
                            appPrefrece.setAccTwitter(name);
                        }
                    }
                })
                .setNegativeButton(R.string.Cancel, null)
                .show();
    }

    @Override
    public void onClick(View v) {
        if (v == imgv_back) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes the screen first, then gotoBack sets the slide-out transition that
        // applies to that finish.
        super.onBackPressed();
        Utility.gotoBack(context);
    }
}
