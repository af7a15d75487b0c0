/*
 * Shows the screen where the user types a certificate code and hands that code to a presenter
 * built from the configuration in the launching intent. The presenter reaches this view back
 * through setPresenter. The activity then drives it: start after the click listener is wired,
 * unSubscribe on destroy, and finish when asked to dismiss.
 */
package com.nd.ele.android.coin.certificate.main.viewpresenter.use;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.nd.ele.android.coin.certificate.R;
import com.nd.ele.android.coin.certificate.main.config.CoinCertificateConfig;

/**
 * Asks for a certificate's code and uses it for the object given in the page address.
 */
public class UseConfirmActivity extends AppCompatActivity implements UseConfirmContract.View {

    public static final String EXTRA_CONFIG = "COIN_CERTIFICATE_CONFIG";

    private UseConfirmContract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ele_coin_activity_use_confirm);
        // The launching intent must carry a serialized CoinCertificateConfig under EXTRA_CONFIG;
        // its object name becomes the title.
        CoinCertificateConfig config = (CoinCertificateConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
        setTitle(config.getObjectName());
        new UseConfirmPresenter(this, config);
        final EditText code = (EditText) findViewById(R.id.et_coin_certificate_code);
        findViewById(R.id.tv_coin_certificate_use).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field sends nothing; otherwise the code goes with surrounding spaces
                // trimmed.
                if (!TextUtils.isEmpty(code.getText())) {
                    mPresenter.useCoinCertificate(code.getText().toString().trim());
                }
            }
        });
        // mPresenter is only assigned in setPresenter, so the presenter built above must have
        // passed itself back before this call.
        mPresenter.start();
    }

    @Override
    protected void onDestroy() {
        mPresenter.unSubscribe();
        super.onDestroy();
    }

    @Override
    public void setPresenter(UseConfirmContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void dismissDialog() {
        finish();
    }

    @Override
    public void showErrorIndicator(String message) {
        // A null message falls back to the generic use-failed text.
        Toast.makeText(getApplicationContext(), message == null ? getString(R.string.ele_coin_use_fail) : message, Toast.LENGTH_LONG).show();
    }
}
