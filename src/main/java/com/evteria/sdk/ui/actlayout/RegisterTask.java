/*
 * Runs the sub-page's registration off the main thread. onPreExecute and onPostExecute run on the
 * main thread and own page.busy and the progress dialog, while doInBackground makes the blocking
 * server call. account and password are kept in fields so onPostExecute can hand them to the
 * result page.
 */
package com.evteria.sdk.ui.actlayout;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.evteria.game.sdk.ResourceManager;
import com.evteria.game.sdk.SdkStrings;
import com.evteria.game.sdk.protocol.ApiResult;
import com.evteria.game.sdk.protocol.ProtocolApi;
import com.evteria.game.sdk.ui.BaseActView;
import com.evteria.game.sdk.ui.MiActivity;

/**
 * Registers params[0] with the password the sub-page saved as "reg_password". On success the
 * result page opens with request code 1 (the code the sub-page waits for); otherwise a toast.
 */
class RegisterTask extends AsyncTask<String, Void, ApiResult> {
    final ViewRegistSubPage page;

    private String account;

    private String password;

    RegisterTask(ViewRegistSubPage page) {
        this.page = page;
    }

    @Override
    protected void onPreExecute() {
        page.busy = true;
        page.progressDialog = ProgressDialog.show(page.getContext(), null,
                ResourceManager.getInstance().getString(1719299613));
        // The key listener swallows Back while page.busy is true.
        page.progressDialog.setOnKeyListener(page.keyListener);
    }

    @Override
    protected ApiResult doInBackground(String... params) {
        account = params[0];
        // The password comes from the saved "reg_password", not from params, so it must be stored
        // before execute is called.
        password = page.sdkManager.getString("reg_password");
        try {
            return ProtocolApi.registerName(page.getContext(), account, password, page.appEntry);
        } catch (Exception e) {
            e.printStackTrace();
            // A thrown call becomes null here and is handled as a failure below.
            return null;
        }
    }

    @Override
    protected void onPostExecute(ApiResult result) {
        page.busy = false;
        page.progressDialog.dismiss();
        // Only code 200 counts as success; any other code, or a null result, shows the toast.
        if (result != null && result.getCode() == 200) {
            Intent intent = new Intent(page.getContext(), MiActivity.class);
            intent.putExtra(SdkStrings.EXTRA_VIEW, SdkStrings.keyRegistResult);
            intent.putExtra("account", new String[]{account, password});
            intent.putExtra("from", "reg");
            intent.putExtra("app", page.appEntry);
            BaseActView.startForResult(page.getContext(), intent, 1);
        } else {
            String text = result != null ? result.getMessage() : null;
            if (text == null) {
                // Fallback text for when there is no result or the server sent no message.
                text = ResourceManager.getInstance().getString(-1008732474);
            }
            Toast.makeText(page.getContext(), text, Toast.LENGTH_SHORT).show();
        }
    }
}
