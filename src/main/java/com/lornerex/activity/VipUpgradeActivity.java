/*
 * Offers two subscription plans, yearly and monthly, and starts the purchase of the chosen one
 * through a billing object shared on MainActivityNew. The screen closes at once unless both plan
 * objects and the billing object exist. selectedPlan holds the choice, 0 for the yearly plan (the
 * default) and 1 for the monthly one, and updatePlanViews redraws the selection from it after each
 * tap. On Android O and later the context is rebuilt with the saved language before any layout is
 * inflated.
 */
package com.lornerex.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.shengyou.assistivetouch.R;

import app.ui.animation.ActivityTransitions;
import app.ui.prefs.PrefsStore;

import java.util.Locale;

public class VipUpgradeActivity extends AppCompatActivity {

    public int selectedPlan = 0;
    public TextView monthPriceText;
    public TextView yearPriceText;
    public TextView perMonthText;
    public TextView saveText;
    public View oneYearCheck;
    public View oneYearCheckBg;
    public View oneMonthCheck;
    public View oneMonthCheckBg;
    public ViewGroup saveContainer;
    public ViewGroup oneMonthContainer;
    public ViewGroup oneYearContainer;

    @Override
    public void finish() {
        super.finish();
        ActivityTransitions.slideUpOnly(this);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Configuration overrideConfiguration = newBase.getResources().getConfiguration();
            if (SplashActivity.languageCode == null) {
                // The language code is cached on SplashActivity, so preferences are read only when
                // no earlier screen has filled it in.
                SplashActivity.languageCode = PrefsStore.getInstance(newBase).getString("key_language", "");
            }
            // Resource-qualifier codes such as "pt-rBR" become language tags such as "pt-BR",
            // which Locale.forLanguageTag understands.
            overrideConfiguration.setLocale(Locale.forLanguageTag(SplashActivity.languageCode.replace("-r", "-")));
            Context uiContext = newBase.createConfigurationContext(overrideConfiguration);
            // Wrapping the base context here makes every later getString and layout inflation use
            // the chosen locale.
            super.attachBaseContext(uiContext);
        } else {
            super.attachBaseContext(newBase);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This check must come before setContentView, because the code below reads all three
        // objects without further checks.
        if (MainActivityNew.skuMonth == null || MainActivityNew.skuYear == null || MainActivityNew.billingManager == null) {
            finish();
            return;
        }

        // The window colour setters exist only from Lollipop on, so older devices keep their
        // default bar colours.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(
                    getResources().getColor(R.color.vip_bg)
            );
            getWindow().setNavigationBarColor(
                    getResources().getColor(R.color.vip_bg)
            );
        }
        setContentView(R.layout.activity_vip_upgrade);

        oneMonthContainer = findViewById(R.id.one_month_container);
        oneYearContainer = findViewById(R.id.one_year_container);
        saveContainer = findViewById(R.id.save_container);

        findViewById(R.id.tv_upgrade).setOnClickListener(clickListener);
        findViewById(R.id.iv_up).setOnClickListener(clickListener);

        oneMonthContainer.setOnClickListener(clickListener);
        oneYearContainer.setOnClickListener(clickListener);

        monthPriceText = findViewById(R.id.tv_price_1);
        yearPriceText = findViewById(R.id.tv_price_12);
        perMonthText = findViewById(R.id.tv_per_month_1);

        long priceSkuMonth = MainActivityNew.skuMonth.b();
        long priceSkuYear = MainActivityNew.skuYear.b();

        java.text.NumberFormat numberFormat = java.text.NumberFormat.getCurrencyInstance();
        numberFormat.setCurrency(java.util.Currency.getInstance(MainActivityNew.skuYear.c()));
        monthPriceText.setText(MainActivityNew.skuMonth.a());
        yearPriceText.setText(MainActivityNew.skuYear.a());

        saveText = findViewById(R.id.tv_save_percent);
        // Integer division drops the fraction. For example, values of 60 for the year and 10 for
        // the month give 100 - 6000 / 120 = 50, so the label reads " 50%".
        long percent = 100 - (priceSkuYear * 100) / (priceSkuMonth * 12);
        saveText.setText(" " + percent + "%");
        perMonthText.setText("/" + getString(R.string.per_month));
        ((TextView) findViewById(R.id.tv_per_month_2)).setText("/" + getString(R.string.per_month_2));
        ((TextView) findViewById(R.id.tv_12moth_1)).setText("1 " + getString(R.string.per_month));
        ((TextView) findViewById(R.id.tv_1month_1)).setText("1 " + getString(R.string.per_month_2));

        oneMonthCheck = findViewById(R.id.one_month_check);
        oneMonthCheckBg = findViewById(R.id.one_month_check_bg);
        oneYearCheck = findViewById(R.id.one_year_check);
        oneYearCheckBg = findViewById(R.id.one_year_check_bg);

        updatePlanViews();
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.one_month_container:
                    selectedPlan = 1;
                    updatePlanViews();
                    break;
                case R.id.one_year_container:
                    selectedPlan = 0;
                    updatePlanViews();
                    break;
                case R.id.tv_upgrade:
                    // Plan 0 buys the yearly object and any other value the monthly one, matching
                    // the values set by the two container taps.
                    if (selectedPlan == 0) {
                        MainActivityNew.billingManager.j(MainActivityNew.skuYear);
                    } else {
                        MainActivityNew.billingManager.j(MainActivityNew.skuMonth);
                    }
                    break;
                case R.id.iv_up:
                    finish();
                    break;
            }
        }
    };

    /**
     * Exactly one plan shows the selected background and check mark. The savings badge takes its
     * disabled background while the monthly plan is selected.
     */
    public final void updatePlanViews() {
        if (selectedPlan == 0) {
            oneYearContainer.setBackgroundResource(R.drawable.vip_select_bg);
            oneMonthContainer.setBackgroundResource(R.drawable.vip_deselect_bg);
            oneYearCheck.setVisibility(View.VISIBLE);
            oneYearCheckBg.setVisibility(View.VISIBLE);
            oneMonthCheck.setVisibility(View.GONE);
            oneMonthCheckBg.setVisibility(View.GONE);
            saveContainer.setBackgroundResource(R.drawable.vip_save_bg);
        } else {
            oneMonthContainer.setBackgroundResource(R.drawable.vip_select_bg);
            oneYearContainer.setBackgroundResource(R.drawable.vip_deselect_bg);
            oneYearCheck.setVisibility(View.GONE);
            oneYearCheckBg.setVisibility(View.GONE);
            oneMonthCheck.setVisibility(View.VISIBLE);
            oneMonthCheckBg.setVisibility(View.VISIBLE);
            saveContainer.setBackgroundResource(R.drawable.vip_save_bg_disable);
        }
    }
}
