/*
 * Collects and sends a bug report for one of five categories. findView reads the category, email
 * and data extras, fills the problem options for that category, pre-fills the contact email and
 * wires the listeners. The crash time is picked with a date dialog followed by a time dialog,
 * which share the calendar field. On submit the screen validates the input, builds a BugReportInfo
 * with a signed zip file name and hands it to BugReportPresenter. The presenter reports back
 * through onProgress, onSuccess and onFailure, and both outcomes close the progress dialog and
 * delete the zip at reportUrl.
 */
package com.jaltalin.linkus.business.setting.bugreport;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.utils.TimeFormatter;
import com.jaltalin.linkus.jni.AppSdk;
import com.jaltalin.linkus.libs.base.ToolBarActivity;
import com.jaltalin.linkus.libs.utils.FileUtils;
import com.jaltalin.linkus.libs.utils.MmkvStore;
import com.jaltalin.linkus.libs.utils.StringUtils;
import com.jaltalin.linkus.libs.utils.ThemeUtils;
import com.jaltalin.linkus.libs.utils.NetworkUtils;
import com.jaltalin.linkus.libs.utils.AppUtil;
import com.jaltalin.linkus.libs.utils.EmailValidator;
import com.jaltalin.linkus.libs.utils.fastclick.DebouncedClickListener;
import com.jaltalin.linkus.libs.widget.ListViewForScrollView;
import com.jaltalin.linkus.model.ExtensionModel;
import com.jaltalin.linkus.model.LoginResultModel;
import com.jaltalin.linkus.model.ProblemOptionModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.bugreport.BugReportInfo;
import app.bugreport.BugReportPresenter;
import app.bugreport.BugReportView;
import app.bugreport.ProblemOptionAdapter;

import app.login.LoginManager;

import app.calls.SimpleTextWatcher;

import app.contacts2.ExtensionManager;

import app.core.AppStorage;

import log.Logger;

public class SettingBugReportDetailActivity extends ToolBarActivity implements TimePickerDialog.OnTimeSetListener, BugReportView {

    /**
     * Category index from the intent, 0 to 4; 4 means "other" and has no problem options.
     */
    private int reportType;
    private String email;
    /**
     * System report string forwarded into the report; findView turns a missing extra into an empty
     * string.
     */
    private String data;
    private BugReportPresenter bugReportUploader;
    /**
     * 问题列表 选项
     */
    ArrayList<ProblemOptionModel> problemOptions = new ArrayList<>();
    private ListViewForScrollView problemListView;
    private TextView timeView;
    private EditText descriptionEdit;
    private TextView counterView;
    private EditText emailEdit;
    private Calendar calendar;
    /**
     * Local zip path for the current submission; it stays empty until a submit passes validation
     * and is deleted by finishUpload.
     */
    String reportUrl = "";

    public SettingBugReportDetailActivity() {
        super(R.layout.activity_setting_bug_report_detail);
    }

    /**
     * Called on both success and failure, so the zip written for the upload never outlives the
     * attempt.
     */
    private void finishUpload() {
        closeProgressDialog();
        FileUtils.deletePath(reportUrl);
    }

    public static void start(Context context, int feedbackType, String email, String data) {
        Intent intent = new Intent(context, SettingBugReportDetailActivity.class);
        intent.putExtra("type", feedbackType);
        intent.putExtra("email", email);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    /**
     * Only the first step of picking the crash time: the date callback goes to onDateSet, which
     * then opens the time dialog.
     */
    public void showDatePicker() {
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                (view, year, month, day) -> onDateSet(view, year, month, day));
        datePickerDialog.show(getSupportFragmentManager(), "xx");
        datePickerDialog.setAccentColor(getResources().getColor(R.color.gr1));
        if (ThemeUtils.isDarkMode(this.activity)) {
            datePickerDialog.setThemeDark(true);
        }
    }

    /**
     * Email priority is the last email saved by a successful submit, then the logged-in
     * extension's email, then the intent email, but the intent email is used only if it passes
     * EmailValidator. The adapter wraps the problemOptions list itself, so initProblemOptions must
     * already have filled it.
     */
    private void initEmailAndAdapter() {
        ExtensionModel myExtension = ExtensionManager.getInstance().getLoginExtension();
        String stringInPreferences = MmkvStore.getStringWithContext(this.activity, "bugReportEmail", "");
        if (!TextUtils.isEmpty(stringInPreferences)) {
            emailEdit.setText(stringInPreferences);
        } else {
            if (myExtension != null && !TextUtils.isEmpty(myExtension.getEmail())) {
                emailEdit.setText(myExtension.getEmail());
            } else if (!TextUtils.isEmpty(email) && EmailValidator.isValidEmail(email)) {
                emailEdit.setText(email);
            }
        }

        ProblemOptionAdapter adapter = new ProblemOptionAdapter(this, problemOptions);
        problemListView.setAdapter(adapter);
        problemListView.setOnItemClickListener(
                (parent, view, position, id) -> onProblemItemSelected(adapter, parent, view, position, id));
    }

    /**
     * Keeps at most one option checked. Tapping the checked item unchecks it, and tapping another
     * item checks it and clears all the rest. For example, with item 1 checked, tapping item 2
     * leaves only item 2 checked, and tapping item 2 again leaves none checked.
     */
    private void onProblemItemSelected(ProblemOptionAdapter adapter, AdapterView parent, View view, int position, long id) {
        for (int i = 0; i < problemOptions.size(); i++) {
            ProblemOptionModel problemOptionModel = problemOptions.get(i);
            if (position == i) {
                problemOptionModel.setChecked(!problemOptionModel.isChecked());
            } else {
                problemOptionModel.setChecked(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Starts from the current moment and overwrites only the date fields, so the time dialog opens
     * at the current hour and minute on the chosen day. onTimeSet relies on this calendar being
     * set here, because the time dialog is only ever shown from this method.
     */
    private void onDateSet(DatePickerDialog datepickerdialog, int year, int month, int day) {
        calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        boolean is24HourMode = TimeFormatter.get24HourMode(activity);
        TimePickerDialog timepickerdialog = TimePickerDialog.newInstance(this, calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE), is24HourMode);
        timepickerdialog.show(getSupportFragmentManager(), "x");
        timepickerdialog.setAccentColor(getResources().getColor(R.color.gr1));
        if (ThemeUtils.isDarkMode(activity)) {
            timepickerdialog.setThemeDark(true);
        }
    }

    /**
     * The toast appends the numeric code to the failure text, for example a code of 500 shows
     * "<failed text>:500".
     */
    private void onUploadError(String error, int code) {
        Logger.logError(error);
        finishUpload();
        showToast(getString(R.string.feedback_failed) + ":" + code);
    }

    /**
     * Each category gets its own title and a fixed list of options, each paired with an issue code
     * that is later sent in the report and built into the file name. Category 4 adds no options,
     * so a report in that category always carries the default code I0000 from the submit handler.
     */
    private void initProblemOptions() {
        switch (reportType) {
            case 0:
                setActionBarTitle(R.string.feedback_call_problem);
                problemOptions.add(new ProblemOptionModel(R.string.feedback_problem_network, "I0101", false));
                problemOptions.add(new ProblemOptionModel(R.string.feedback_problem_callerr, "I0102", false));
                problemOptions.add(new ProblemOptionModel(R.string.feedback_problem_other, "I0100", false));
                break;
            case 1:
                setActionBarTitle(R.string.feedback_setting_problems);
                problemOptions.add(new ProblemOptionModel(R.string.feedback_problem_busy_status, "I0201", false));
                problemOptions.add(new ProblemOptionModel(R.string.feedback_problem_logined, "I0202", false));
                problemOptions.add(new ProblemOptionModel(R.string.feedback_problem_quieting, "I0203", false));
                problemOptions.add(new ProblemOptionModel(R.string.feedback_problem_trip_reycord, "I0204", false));
                problemOptions.add(new ProblemOptionModel(R.string.feedback_problem_event_accounts, "I0205", false));
                problemOptions.add(new ProblemOptionModel(R.string.feedback_problem_cdr, "I0206", false));
                problemOptions.add(new ProblemOptionModel(R.string.feedback_problem_other, "I0200", false));
                break;

            case 2:
                setActionBarTitle(R.string.feedback_line);
                problemOptions.add(new ProblemOptionModel(R.string.feedback_problem_extension_line, "I0301", false));
                problemOptions.add(new ProblemOptionModel(R.string.feedback_problem_other, "I0300", false));
                break;
            case 3:
                setActionBarTitle(R.string.feedback_problem_login_chat);
                problemOptions.add(new ProblemOptionModel(R.string.feedback_problem_login_follchat, "I0401", false));
                problemOptions.add(new ProblemOptionModel(R.string.feedback_problem_other, "I0400", false));
                break;
            case 4:
                setActionBarTitle(R.string.feedback_problem_other);
                break;
        }
    }

    @Override
    public void findView() {
        // If the intent is null, the fields keep their defaults, so the screen behaves as category
        // 0 with no email and null data.
        Intent intent = getIntent();
        if (intent != null) {
            // A missing "type" extra falls back to 0.
            reportType = intent.getIntExtra("type", 0);
            email = intent.getStringExtra("email");
            String d = intent.getStringExtra("data");
            if (d == null) {
                d = "";
            }
            data = d;
        }
        // Must run before initEmailAndAdapter, which builds the adapter over the list this call
        // fills.
        initProblemOptions();

        View problemLayout = findViewById(R.id.problems_layout);
        TextView problemTitle = findViewById(R.id.problem_title);
        problemListView = (ListViewForScrollView) findViewById(R.id.problems_list);
        timeView = findViewById(R.id.time_edit);
        String formatTime = TimeFormatter.getStringTimeFor12Or24(activity, new Date());
        timeView.setText(formatTime);
        descriptionEdit = findViewById(R.id.description_edit);
        counterView = findViewById(R.id.text_count);
        // Shows the typed length against 500, for example "0/500" at start; the text watcher in
        // setListener keeps it updated.
        counterView.setText(String.format(Locale.getDefault(), "%d/500", 0));
        emailEdit = findViewById(R.id.cmail_edit);

        // The problem list is hidden for category 4 because it has no options.
        if (reportType == 4) {
            problemLayout.setVisibility(View.GONE);
            problemTitle.setVisibility(View.GONE);
        } else {
            problemLayout.setVisibility(View.VISIBLE);
            problemTitle.setVisibility(View.VISIBLE);
        }
        // Created before the listeners are attached, so the submit button always finds a presenter
        // to call.
        bugReportUploader = new BugReportPresenter(this);
        initEmailAndAdapter();
        setListener();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that built the activity, the UI
     * thread. This lets onProgress, which may be called from an upload thread, update the dialog
     * safely.
     */
    @SuppressLint("HandlerLeak")
    public Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            String percent = (String) message.obj;
            String toastString = getString(R.string.feedback_progress);
            // Shows the progress text with the percent in brackets, for example "<progress
            // text>(42%)".
            updateProgressDialog(toastString + "(" + percent + ")");
        }
    };

    @Override
    public void onProgress(String percent) {
        Logger.logInfo("日志上报进度: " + percent);
        Message message = new Message();
        message.obj = percent;
        progressHandler.sendMessage(message);
    }

    @Override
    public void onFailure(String result, int code) {
        onUploadError(result, code);
    }

    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        Date updatedTime = calendar.getTime();
        timeView.setText(TimeFormatter.getStringTimeFor12Or24(activity, updatedTime));
    }

    @Override
    public void onSuccess() {
        showToast(R.string.feedback_send_success);
        // The zip is deleted before the screen closes, and the toast is shown first so it stays
        // visible after finish.
        finishUpload();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the presenter when the screen is destroyed, for example if the user leaves during
        // an upload.
        if (bugReportUploader != null) {
            bugReportUploader.clear();
        }
    }

    public void setListener() {
        timeView.setOnClickListener(view -> showDatePicker());
        descriptionEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts characters as typed, for example 37 characters shows "37/500"; the count
                // is displayed here, not enforced.
                counterView.setText(String.format(Locale.getDefault(), "%d/500", s.length()));
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Logger.logError("========== 提交日志 ==========");
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    showToast(R.string.global_network_failed);
                    Logger.logError("网络问题导致提交失败");
                    return;
                }

                // Default used when nothing is checked. If several were checked, the loop would
                // keep the last one, but onProblemItemSelected allows only one.
                ProblemOptionModel option = new ProblemOptionModel(R.string.feedback_problem_other, "I0000", false);
                if (problemOptions.size() > 0) {
                    for (ProblemOptionModel o : problemOptions) {
                        if (o.isChecked()) {
                            option = o;
                        }
                    }
                }

                BugReportInfo bugReportInfo = new BugReportInfo(false);
                String email = emailEdit.getText().toString().trim();
                bugReportInfo.setContactInfo(email);
                bugReportInfo.setIssueCode(option.getIssueCode());
                ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                // Low-RAM devices get a trailing ", LOW" marker, for example "brand,model,13,
                // LOW".
                if (activityManager.isLowRamDevice()) {
                    bugReportInfo.setDeviceVersion(Build.BRAND + "," + Build.MODEL + "," + Build.VERSION.RELEASE + ", LOW");
                } else {
                    bugReportInfo.setDeviceVersion(Build.BRAND + "," + Build.MODEL + "," + Build.VERSION.RELEASE);
                }
                LoginResultModel loginResultModel = LoginManager.getInstance().getLoginResultModel();
                bugReportInfo.setClientVersion(AppUtil.getAppVersion(activity));
                // Server and image versions are left unset when there is no login result.
                if (loginResultModel != null) {
                    bugReportInfo.setServerVersion(loginResultModel.getVersion());
                    bugReportInfo.setImageVersion(loginResultModel.getOs());
                }
                // The crash time is sent as the displayed label text, so its format follows the
                // 12- or 24-hour setting.
                bugReportInfo.setCrashTime(timeView.getText().toString().trim());

                bugReportInfo.setTimestamp(System.currentTimeMillis());
                String reportKey = AppSdk.getBugReportKey();
                // The name is built as "a-<issue code>-<millis>-<10 random chars>.zip", for
                // example "a-I0102-<millis>-<random>.zip". The same timestamp is stored in the
                // info and used in the sign.
                String logFileName = "a" + "-" + bugReportInfo.getIssueCode()
                        + "-" + bugReportInfo.getTimestamp()
                        + "-" + StringUtils.randomString(10)
                        + ".zip";
                bugReportInfo.setFileName(logFileName);
                // MD5 over the file name, timestamp, issue code, trimmed email and SDK key, joined
                // in that order. It is computed before validation, so a rejected submit simply
                // discards it.
                String sign = StringUtils.md5(logFileName + bugReportInfo.getTimestamp() + bugReportInfo.getIssueCode() + email + reportKey);
                bugReportInfo.setSign(sign);
                // Categories with options require one to be picked. Category 4 has none, so it is
                // allowed through with I0000.
                if (reportType != 4 && "I0000".equals(bugReportInfo.getIssueCode())) {
                    showToast(R.string.feedback_select_issue);
                    return;
                }
                if (TextUtils.isEmpty(email)) {
                    showToast(R.string.feedback_enter_connect);
                    Logger.logError("描述信息为空导致 提交失败");
                    return;
                }
                if (!EmailValidator.isValidEmail(email)) {
                    Logger.logError("联系方式为空导致 提交失败");
                    showToast(R.string.feedback_enter_connect_verify);
                    return;
                }
                // The email is saved as soon as it validates, even if the description check below
                // then fails, so the next visit pre-fills it.
                MmkvStore.putString2(activity, "bugReportEmail", email);
                String description = descriptionEdit.getText().toString();
                // The description needs at least 10 characters, so a 9-character text is rejected
                // and a 10-character text passes.
                if (TextUtils.isEmpty(description) || description.length() < 10) {
                    showToast(R.string.feedback_enter_connect_description);
                    Logger.logError("描述信息不足导致 提交失败");
                    return;
                }
                bugReportInfo.setIssueDetail(description);
                // The zip path is set only after all checks pass, so finishUpload deletes only
                // files for attempts that reached the presenter.
                reportUrl = AppStorage.getAppDataDir() + "/" + logFileName;
                bugReportInfo.setLogPath(reportUrl);
                bugReportInfo.setSystemReportData(data);
                // Opens the progress dialog at 0% before the upload starts; later values arrive
                // through onProgress and progressHandler.
                String percent = getString(R.string.feedback_progress) + "(0%)";
                updateProgressDialog(percent);
                Logger.logError("当前客户端版本：" + bugReportInfo.getClientVersion());

                bugReportUploader.reportBug(bugReportInfo);
            }
        });
    }

    @Override
    public void showToast(String string) {
        super.showToast(string);
    }
}
