/*
 * Lets the user pick a sending DID and enter a recipient number, then opens or creates the
 * matching conversation. On start, loadDids fetches the allowed DIDs and the last selection, then
 * fills the sender number and the country code. Results from the DID and country pickers update
 * the same fields in onActivityResult. The confirm button is enabled only while both the recipient
 * and the sender text are non-empty. Confirm stores the selection, queries the conversation in the
 * background, then starts MessageActivity with either the found object or the raw number.
 */
package com.jaltalin.linkus.message;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.databinding.ActivityMessageCreateBinding;
import com.jaltalin.linkus.libs.base.ToolBarBindingActivity;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.EmailValidator;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.widget.CleanAbleEditText;
import com.jaltalin.linkus.message.vo.CountryCodeVo;
import com.jaltalin.linkus.message.vo.DidVo;
import com.jaltalin.linkus.message.vo.DidsResponseVo;
import com.jaltalin.linkus.model.ResultModel;

import java.util.List;

import app.login.ConversationManager;

import app.calls.SimpleTextWatcher;

public class MessageCreateActivity extends ToolBarBindingActivity<ActivityMessageCreateBinding> {

    /**
     * Points at etSendTo, or at etSendTo2 when an international number is passed in. All input
     * handling uses whichever field is chosen here.
     */
    private CleanAbleEditText toEditText;
    /**
     * The selected DID id, taken from the server's last selection, the first DID, or a picker
     * result. It is sent back through setSelectedDid on confirm.
     */
    private int didId;
    private String omnichannel;
    private String omnichannelType;
    private String didNumber;
    private String countryCode;
    /**
     * Re-entry guard for the input watcher, because its own setText call fires afterTextChanged
     * again.
     */
    private boolean updatingText = false;
    /**
     * Stored as "code-country", for example "1-US". The dial code is the part before the first
     * '-'.
     */
    private String lastCountryCode;
    /**
     * False only when the passed number starts with '+'. The country-code prefix is then skipped,
     * and the number must pass the international-phone check.
     */
    private boolean isLocal = true;

    @Override
    public ActivityMessageCreateBinding createBinding() {
        return ActivityMessageCreateBinding.inflate(getLayoutInflater());
    }

    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, MessageCreateActivity.class);
        activity.startActivity(intent);
    }

    public static void startWithNumber(Activity activity, String number) {
        Intent intent = new Intent();
        intent.putExtra("number", number);
        intent.setClass(activity, MessageCreateActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void findView() {
        setActionBarTitle(R.string.tc_new_message);
        setRightTvEnable(false);
        String number = null;
        toEditText = ((ActivityMessageCreateBinding) getBinding()).etSendTo;
        // A number starting with '+' switches to the second input layout. Any other passed number
        // stays in the local field.
        if (getIntent().hasExtra("number")) {
            number = getIntent().getStringExtra("number");
            if (number.startsWith("+")) {
                isLocal = false;
                ((ActivityMessageCreateBinding) getBinding()).clSendTo.setVisibility(View.VISIBLE);
                ((ActivityMessageCreateBinding) getBinding()).cvSendTo.setVisibility(View.GONE);
                toEditText = ((ActivityMessageCreateBinding) getBinding()).etSendTo2;
            }
        }

        // The filter and watcher are installed before the passed number is set, so that number is
        // also cleaned and trimmed to the length limit.
        setupInputFilter();
        if (!TextUtils.isEmpty(number)) {
            toEditText.setText(number);
        }
        setLeftTv(R.string.global_cancel, this::cancel);
        setRightTv(R.string.global_confirm, v -> {
            // In local mode the displayed country code is prepended. If tvCountryCode shows "+44"
            // and the input is "7700", toNumber becomes "+447700". International input is used as
            // typed.
            String cc = "";
            if (isLocal) {
                cc = ((ActivityMessageCreateBinding) getBinding()).tvCountryCode.getText().toString();
            }
            String to = toEditText.getText().toString().trim();
            final String didNumber = ((ActivityMessageCreateBinding) getBinding()).tvSendFrom.getText().toString().trim();
            toNumber = cc + to;
            if (!isLocal) {
                if (!EmailValidator.isInternationalPhone(to)) {
                    showToast(R.string.notification_invalid_extension);
                    return;
                }
            }
            // Stores the selected DID and country code, then queries the conversation for this
            // DID, target and channel, all off the main thread. A progress dialog covers the wait.
            new BackgroundTask<Void, Void, ResultModel>() {
                @Override
                protected ResultModel doInBackground(Void... params) {
                    ConversationManager.getInstance().setSelectedDid(didId, lastCountryCode);
                    return ConversationManager.getInstance().queryConversation(didNumber, toNumber, omnichannel);
                }

                @Override
                protected void onPostExecute(ResultModel result) {
                    super.onPostExecute(result);
                    closeProgressDialog();
                    if (result != null && result.isSuccess()) {
                        // A found object is passed to startConversation. A null object means no
                        // conversation exists yet, and the number-based start is used. Both paths
                        // close this screen.
                        if (result.getObject() != null) {
                            MessageActivity.startConversation(activity, result.getObject(), didNumber, toNumber, omnichannel, omnichannelType);
                        } else {
                            MessageActivity.startByNumber(activity, didNumber, toNumber, omnichannel, omnichannelType);
                        }
                        finish();
                    } else {
                        // This branch is also reached when result is null; the network error is
                        // then shown.
                        int resId = result == null ? R.string.err_network : ConversationManager.getInstance().getErrorMessageRes(result.getCode());
                        showToast(resId);
                    }
                }

                @Override
                protected void onCancelled() {
                    super.onCancelled();
                    closeProgressDialog();
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    showProgressDialog();
                }
            }.execute();
        });

        // Re-checks the confirm button on every edit, including the rewrites made by the input
        // filter's watcher.
        toEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateRightButton();
            }
        });

        ((ActivityMessageCreateBinding) getBinding()).tvSendFrom.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateRightButton();
            }
        });

        setEmptyStateViewResId(R.drawable.no_records, R.string.refresh_after_queue_or_hot_desk_login);
        loadDids();
    }

    /**
     * Returns the number of the DID whose id equals didId, and adopts its channel and type. If no
     * DID matches, it returns "", which leaves the confirm button disabled.
     */
    private String selectDid(List<DidVo> dids) {
        for (DidVo didVo : dids) {
            if (didVo.getId() == didId) {
                this.omnichannel = didVo.getOmnichannel();
                this.omnichannelType = didVo.getOmnichannel_type();
                return didVo.getDid_number();
            }
        }
        return "";
    }

    /**
     * Both the recipient and the sender text are trimmed, so whitespace alone counts as empty.
     */
    private void updateRightButton() {
        final String to = toEditText.getText().toString().trim();
        final String didNumber = ((ActivityMessageCreateBinding) getBinding()).tvSendFrom.getText().toString().trim();
        if (TextUtils.isEmpty(to) || TextUtils.isEmpty(didNumber)) {
            setRightTvEnable(false);
        } else {
            setRightTvEnable(true);
        }
    }

    private void cancel(View view) {
        finish();
    }

    /**
     * Non-null only while a load is running. loadDids uses it to ignore repeated calls.
     */
    private BackgroundTask<Void, Void, DidsResponseVo> didsTask;

    private void loadDids() {
        if (didsTask != null) return;
        didsTask = new BackgroundTask<Void, Void, DidsResponseVo>() {
            @Override
            protected DidsResponseVo doInBackground(Void... params) {
                return ConversationManager.getInstance().getAllowedDids();
            }

            @Override
            protected void onPostExecute(DidsResponseVo result) {
                // A null result or a non-zero error code shows a retry view, whose button calls
                // loadDids again.
                if (result == null || result.getErrcode() != 0) {
                    setReTryStateView(R.drawable.no_records, R.string.err_network, R.string.refresh_and_retry, R.drawable.rectangle_8_solid_1592fb, v -> {
                        showLoadingView();
                        loadDids();
                    });
                } else {
                    didId = result.getLast_selected_did();
                    lastCountryCode = result.getLast_country_code();
                    if (ListUtils.isNotEmpty(result.getDids())) {
                        showDataView();
                        List<DidVo> dids = result.getDids();
                        DidVo vo = dids.get(0);
                        // With no saved country code, the first DID and the first loaded country
                        // code are used. Otherwise the saved DID id is matched in the list and the
                        // dial code is cut from the saved value.
                        if (TextUtils.isEmpty(lastCountryCode)) {
                            didNumber = vo.getDid_number();
                            didId = vo.getId();
                            omnichannel = vo.getOmnichannel();
                            omnichannelType = vo.getOmnichannel_type();
                            // If the country-code list is empty, countryCode stays unset and the
                            // label shows "+null".
                            List<CountryCodeVo> list = ConversationManager.getInstance().loadCountryCodes(activity);
                            if (ListUtils.isNotEmpty(list)) {
                                CountryCodeVo cvo = list.get(0);
                                lastCountryCode = cvo.getCode() + "-" + cvo.getCountry();
                                countryCode = cvo.getCode();
                            }
                        } else {
                            didNumber = selectDid(dids);
                            // split("-")[0] takes the dial code: "1-US" gives "1".
                            countryCode = lastCountryCode.split("-")[0];
                        }
                        ((ActivityMessageCreateBinding) getBinding()).tvCountryCode.setText("+" + countryCode);
                        ((ActivityMessageCreateBinding) getBinding()).tvCountryCode.setOnClickListener(v -> CountryCodeActivity.start(activity, lastCountryCode));
                        ((ActivityMessageCreateBinding) getBinding()).tvSendFrom.setText(didNumber);
                        ((ActivityMessageCreateBinding) getBinding()).cvSendFrom.setOnClickListener(v -> DidListActivity.start(activity, didNumber, dids));
                    } else {
                        showEmptyView();
                    }
                }
                // Cleared only after the result is handled, so the retry button can start a new
                // load.
                didsTask = null;
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                didsTask = null;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showLoadingView();
            }
        };
        didsTask.executeParallel();
    }

    private String toNumber;

    private void setupInputFilter() {
        int max;
        if (isLocal) {
            // The length limit counts the leading '+' in international mode, since the filter
            // applies to the whole field.
            max = 14;
        } else {
            max = 16;
        }
        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(max);
        toEditText.setFilters(new InputFilter[]{lengthFilter});
        int finalMax = max;
        toEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (updatingText) return;
                updatingText = true;
                String source = editable.toString();
                if (TextUtils.isEmpty(source)) {
                    updatingText = false;
                    return;
                }
                // Keep digits only; an international number gets a single leading '+'
                String result = source.replaceAll("[^\\d]", "");
                if (!isLocal) {
                    result = "+" + result.replace("+", "");
                }
                // This rewrite also fires the other afterTextChanged listeners, and the
                // LengthFilter still applies to the new text.
                toEditText.setText(result);
                toEditText.setSelection(toEditText.getText().length());
                updatingText = false;

                // Warns once the cleaned text reaches the limit, for example 14 digits in local
                // mode. Further input is cut by the filter.
                if (toEditText.getText().length() == finalMax) {
                    String tips = getString(R.string.reach_length_error, finalMax + "");
                    showToast(tips);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or one that returns no data, only re-checks the button.
        if (data != null && resultCode == RESULT_OK) {
            if (requestCode == 100009) {
                didNumber = data.getStringExtra("did_number");
                int did_id = data.getIntExtra("did_id", -1);
                // A missing did_id, which reads as -1, keeps the previous selection. The channel
                // and type are still overwritten from the result.
                didId = did_id == -1 ? didId : did_id;
                omnichannel = data.getStringExtra("channel");
                omnichannelType = data.getStringExtra("type");
                ((ActivityMessageCreateBinding) getBinding()).tvSendFrom.setText(didNumber);
                updateRightButton();
            } else if (requestCode == 100013) {
                // The result must carry a CountryCodeVo under "country_code". The saved value is
                // rebuilt in the same "code-country" form that loadDids splits.
                CountryCodeVo vo = (CountryCodeVo) data.getSerializableExtra("country_code");
                countryCode = vo.getCode();
                lastCountryCode = vo.getCode() + "-" + vo.getCountry();
                ((ActivityMessageCreateBinding) getBinding()).tvCountryCode.setText("+" + countryCode);
                updateRightButton();
            }
        } else
            updateRightButton();
    }
}
