/*
 * Builds the screen for creating a new contact, prefilled from the launch source that `findView`
 * reads from the intent's "from" and "data" extras. `findView` has to run its steps in order:
 * `initViews` loads the directory list and binds the type tabs, `setListener` wires them, and the
 * field and number lists get their adapters. The user edits names, numbers, optional remark and
 * directory tags and chooses personal or company type, which `switchContactType` keeps in
 * `isPersonalType`. Saving builds a `ContactsModel` from both adapters, the checked tags and the
 * remark, validates it, then saves on a `BackgroundTask` and turns the result code into a toast, a
 * confirm-and-retry dialog or a finished activity.
 */
package com.jaltalin.linkus.business.main.directory.contacts.modify;

import app.contacts.ContactsManager;
import app.contacts.PhoneBookSync;
import app.login.LoginManager;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dl7.tag.TagLayout;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.main.directory.ContactNumberUtils;
import com.jaltalin.linkus.libs.base.ToolBarActivity;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.DialogUtils;
import com.jaltalin.linkus.libs.utils.EmailValidator;
import com.jaltalin.linkus.libs.utils.IntentUtils;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.NetworkUtils;
import com.jaltalin.linkus.libs.utils.StringUtils;
import com.jaltalin.linkus.libs.utils.ThemeUtils;
import com.jaltalin.linkus.libs.widget.SpacesItemDecoration;
import com.jaltalin.linkus.libs.widget.VerticalRecyclerView;
import com.jaltalin.linkus.message.vo.PreChatFormVo;
import com.jaltalin.linkus.model.ContactsModel;
import com.jaltalin.linkus.model.ExternalModel;
import com.jaltalin.linkus.model.MobileContactModel;
import com.jaltalin.linkus.model.NumberItemModel;
import com.jaltalin.linkus.model.PhoneBookModel;
import com.jaltalin.linkus.model.ResultModel;

import log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Implements the tag listener so the `NumberTagDialogFragment` opened from a number row reports
 * the chosen label back through `onTagChanged`.
 */
public class CreateContactActivity extends ToolBarActivity implements NumberTagDialogFragment.OnNumberTagListener {
    private TextView tvTabPersonal;
    private TextView tvTabCompany;
    private ImageView ivTabPersonalCheck;
    private ImageView ivTabCompanyCheck;
    private TagLayout tagLayout;
    private EditText etRemark;

    /**
     * Rows built with third argument 1 are the trailing add row (checked as `getItemType() == 1`
     * on delete), and all others are editable numbers; the first constructor argument is the row's
     * tag, which `onTagChanged` overwrites.
     */
    private ContactNumbersAdapter numbersAdapter;
    private ContactFieldAdapter fieldAdapter;

    /**
     * Assigned only in `initViews`, and its indexes match the tag positions given to `tagLayout`,
     * which `saveContact` relies on when it maps checked positions back to directories.
     */
    private List<PhoneBookModel> phoneBooks;

    private ExternalModel externalModel;
    private MobileContactModel mobileContact;
    private PreChatFormVo preChatForm;

    /**
     * Values come from the static starters: 1 `startWithExternal`, 2 `startWithMobile`, 3
     * `startFromExternal`, 4 `startFromPreChat`; plain `start` sends no extra, so it stays 0 and
     * nothing is prefilled.
     */
    private int fromType = 0;
    /**
     * `saveContact` maps this to contacts type -1 for personal and 0 for company, and the result
     * handlers read it back to pick the error text.
     */
    private boolean isPersonalType = true;

    public CreateContactActivity() {
        super(R.layout.activity_create_contacts, R.string.create_contact_title);
    }

    /**
     * 切换联系人类型
     */
    private void switchContactType(boolean isPersonal) {
        this.isPersonalType = isPersonal;
        ivTabPersonalCheck.setImageResource(isPersonal ? R.drawable.ic_tab_checked : R.drawable.ic_tab_unchecked);
        tvTabPersonal.setTextColor(getResources().getColor(isPersonal ? R.color.blue : R.color.text_title));
        ivTabCompanyCheck.setImageResource(!isPersonal ? R.drawable.ic_tab_checked : R.drawable.ic_tab_unchecked);
        tvTabCompany.setTextColor(getResources().getColor(isPersonal ? R.color.text_title : R.color.blue));
        // Directory tags are only offered for company contacts, and only when `initViews` found a
        // non-empty directory list.
        if (!isPersonal && ListUtils.isNotEmpty(phoneBooks)) {// 企业联系人且目录数据不为空时显示目录标签
            tagLayout.setVisibility(View.VISIBLE);
        } else {
            tagLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 联系人类型选择区域 UI 初始化
     */
    private void initViews() {
        tvTabPersonal = findViewById(R.id.tv_personal);
        tvTabCompany = findViewById(R.id.tv_company);
        ivTabPersonalCheck = findViewById(R.id.iv_personal);
        ivTabCompanyCheck = findViewById(R.id.iv_company);
        ConstraintLayout directoryLayout = findViewById(R.id.layout_company);
        ConstraintLayout noPermissionLayout = findViewById(R.id.layout_no_permission);
        tagLayout = findViewById(R.id.tag_layout);
        LinearLayout optionLayout = findViewById(R.id.layout_optional);
        etRemark = findViewById(R.id.et_remark);
        StringUtils.addInputLimitWatcher(etRemark, 1023, null, true);

        findViewById(R.id.tv_delete).setVisibility(View.GONE);
        // Shown unconditionally here, then the permission check below decides between it and the
        // no-permission layout.
        directoryLayout.setVisibility(View.VISIBLE);

        if (ContactsManager.getInstance().canEditDirectory()) {
            directoryLayout.setVisibility(View.VISIBLE);
            noPermissionLayout.setVisibility(View.GONE);
            // 判断是否支持目录
            if (LoginManager.getInstance().isPhoneBookEnabled() && ListUtils.isNotEmpty((phoneBooks = PhoneBookSync.getInstance().getPhoneBookList()))) {
                List<String> titles = new ArrayList<>();
                List<Integer> disabledPos = new ArrayList<>();
                for (int i = 0; i < phoneBooks.size(); i++) {
                    PhoneBookModel phoneBook = phoneBooks.get(i);
                    titles.add(phoneBook.getName());
                    // A tag is greyed out when its directory's permission is not 2 or its
                    // `member_select` is "sel_all"; e.g. books with permissions 2, 1, 2 where the
                    // third is "sel_all" give disabled positions [1, 2].
                    if (phoneBook.getPermission() != 2 || Objects.equals(phoneBook.getMember_select(), "sel_all"))
                        disabledPos.add(i);
                }
                tagLayout.setTags(titles);
                tagLayout.setDisableTag(disabledPos);
            }
        } else {
            directoryLayout.setVisibility(View.GONE);
            noPermissionLayout.setVisibility(View.VISIBLE);
        }

        // The optional section (remark and related fields) is shown only when the login reports
        // phone-book status.
        if (LoginManager.getInstance().hasPhoneBookStatus()) {
            optionLayout.setVisibility(View.VISIBLE);
        } else {
            optionLayout.setVisibility(View.GONE);
        }
    }

    // 收集已经被选中的标签
    private ArrayList<Integer> collectTagIndexes() {
        // Gathers the tag of every row, the add row's 0 included, and returns an empty list when
        // the adapter holds a single row; the result goes to the tag dialog with the row position.
        ArrayList<Integer> ints = new ArrayList<>();
        List<NumberItemModel> data = numbersAdapter.getData();
        if (ListUtils.isNotEmpty(data) && data.size() > 1) {
            for (NumberItemModel numberItemModel : data) {
                ints.add(numberItemModel.getTag());
            }
        }
        return ints;
    }

    @NonNull
    private SpacesItemDecoration createSpacingDecoration() {
        // Each list gets its own decoration instance, with a separator divider.
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(this, 1);
        spacesItemDecoration.setDivider(R.color.separator, 1, 16, 0);
        return spacesItemDecoration;
    }

    @NonNull
    private List<NumberItemModel> buildNumberItems() {
        // Capacities mirror the caps enforced below: at most 7 normal and 2 extra numbers, 9 rows
        // in total.
        List<NumberItemModel> numbers = new ArrayList<>(9);
        List<NumberItemModel> normalNumbers = new ArrayList<>(7);
        List<NumberItemModel> extraNumbers = new ArrayList<>(2);
        // 数据预处理
        if (fromType == 1 || fromType == 3) {
            String number = externalModel.getNumber();
            numbers.add(new NumberItemModel(ContactsManager.phoneLabelResIds[0], number, 0));
        } else if (fromType == 4) {
            String phone = preChatForm.getPhone();
            numbers.add(new NumberItemModel(ContactsManager.phoneLabelResIds[0], phone, 0));
        } else if (fromType == 2 && mobileContact != null) {
            Map<Integer, String> numberArray = mobileContact.getNumberArray();
            List<Integer> extraLabelIds = new ArrayList<>();
            List<Integer> normalLabelIds = new ArrayList<>();
            // Splits the phone labels: indexes 6 and 7 become the extra labels and all others the
            // normal labels, each handed out in order and removed once used.
            for (int i = 0; i < ContactsManager.phoneLabelResIds.length; i++) {
                if (i == 6 || i == 7) {
                    extraLabelIds.add(ContactsManager.phoneLabelResIds[i]);
                    continue;
                }
                normalLabelIds.add(ContactsManager.phoneLabelResIds[i]);
            }
            if (ListUtils.isMapNotEmpty(numberArray)) {
                for (Map.Entry<Integer, String> entry : numberArray.entrySet()) {
                    String phone = entry.getValue();
                    Integer type = entry.getKey();
                    // 判断是否是额外类型
                    if (type == 4 || type == 5 || type % 10 == 4 || type % 10 == 5) {
                        if (extraLabelIds.size() > 0 && extraNumbers.size() < 2) {
                            extraNumbers.add(new NumberItemModel(extraLabelIds.get(0), phone, 0));
                            extraLabelIds.remove(0);
                        }
                    } else if (normalLabelIds.size() > 0 && normalNumbers.size() < 7) {
                        normalNumbers.add(new NumberItemModel(normalLabelIds.get(0), phone, 0));
                        normalLabelIds.remove(0);
                    }
                }
            }
            numbers.addAll(normalNumbers);
            // When all 7 normal slots are filled, the extras go in at index 6, before the last
            // normal row: normal0..5, extra0, extra1, normal6; otherwise they are appended.
            if (numbers.size() == 7) {
                numbers.addAll(6, extraNumbers);
            } else {
                numbers.addAll(extraNumbers);
            }
        }
        // Guarantees at least one editable row, blank, with the first phone label.
        if (numbers.size() == 0) {
            numbers.add(new NumberItemModel(ContactsManager.phoneLabelResIds[0], "", 0));
        }
        // The add row is appended only under 9 rows, so a full list of 9 numbers has no way to add
        // another.
        if (numbers.size() < 9) {
            numbers.add(new NumberItemModel(0, "", 1));
        }
        return numbers;
    }

    /**
     * 创建基本信息列表（不包括电话和号码）
     */
    private void setupFieldList() {
        // Resulting order is first name, last name, company, email, or last name first when the
        // theme says so.
        List<NumberItemModel> fields = new ArrayList<>(4);
        // An external name is used only when non-empty; otherwise the blank first-name row below
        // is added.
        if ((fromType == 1 || fromType == 3) && externalModel != null && !TextUtils.isEmpty(externalModel.getName())) {
            fields.add(new NumberItemModel(R.string.contact_field_first_name, externalModel.getName(), 0));
        } else if (fromType == 2 && mobileContact != null) {
            fields.add(new NumberItemModel(R.string.contact_field_first_name, mobileContact.getName(), 0));
        } else if (fromType == 4 && preChatForm != null) {
            fields.add(new NumberItemModel(R.string.contact_field_first_name, preChatForm.getFirst_name(), 0));
        }
        if (fields.size() == 0) {
            fields.add(new NumberItemModel(R.string.contact_field_first_name, "", 0));
        }
        if (ThemeUtils.isLastNameFirst()) {
            // Last name and email are prefilled only from a pre-chat form; every other source
            // leaves them blank.
            fields.add(0, new NumberItemModel(R.string.contact_field_last_name, preChatForm != null && !TextUtils.isEmpty(preChatForm.getLast_name()) ? preChatForm.getLast_name() : "", 0));
        } else {
            fields.add(new NumberItemModel(R.string.contact_field_last_name, preChatForm != null && !TextUtils.isEmpty(preChatForm.getLast_name()) ? preChatForm.getLast_name() : "", 0));
        }
        fields.add(new NumberItemModel(R.string.contact_field_company, "", 0));
        fields.add(new NumberItemModel(R.string.contact_field_email, preChatForm != null && !TextUtils.isEmpty(preChatForm.getEmail()) ? preChatForm.getEmail() : "", 0));
        //创建数据完成，准备渲染到界面
        VerticalRecyclerView rvFields = findViewById(R.id.rv_field_list);
        // Kept in `fieldAdapter` because `saveContact` reads the edited values back from its data.
        rvFields.setAdapter(fieldAdapter = new ContactFieldAdapter(fields));
        rvFields.addItemDecoration(createSpacingDecoration());
    }

    private void setupNumberList() {
        VerticalRecyclerView rvNumbers = findViewById(R.id.rv_number_list);
        // 创建列表数据
        List<NumberItemModel> numbers = buildNumberItems();
        //创建数据完成，准备渲染到界面
        numbersAdapter = new ContactNumbersAdapter(numbers);
        // Child clicks (label, add, delete) in the number list all route to
        // `onNumberItemChildClick`.
        numbersAdapter.setOnItemChildClickListener(this::onNumberItemChildClick);
        rvNumbers.setAdapter(numbersAdapter);
        rvNumbers.addItemDecoration(createSpacingDecoration());
    }

    private boolean validateContact(ContactsModel contactsModel) {
        String fistName = contactsModel.getFirstname();
        String lastName = contactsModel.getLastname();
        String email = contactsModel.getEmail();
        List<PhoneBookModel> phoneBookSynList = contactsModel.getPhoneBookModels();
        List<NumberItemModel> numberList = ContactNumberUtils.toNumberItems(contactsModel);

        // Name rule depends on the server: without current-server support a first name is
        // required, with it either first or last name is enough.
        if (!LoginManager.getInstance().isCurrentServerSupported() && TextUtils.isEmpty(fistName)) {
            showToast(R.string.contact_first_name_required);
            return false;
        }
        if (LoginManager.getInstance().isCurrentServerSupported() && TextUtils.isEmpty(fistName) && TextUtils.isEmpty(lastName)) {
            showToast(R.string.contact_first_or_last_name_required);
            return false;
        }
        // An empty email is allowed; a non-empty one is checked with the full validator on
        // supported servers and the basic validator otherwise.
        if (!TextUtils.isEmpty(email)) {
            if (LoginManager.getInstance().isCurrentServerSupported()) {
                if (!EmailValidator.isValidEmail(email)) {
                    showToast(R.string.contact_email_wrong_format);
                    return false;
                }
            } else {
                if (!EmailValidator.isValidEmailBasic(email)) {
                    showToast(R.string.contact_email_wrong_format);
                    return false;
                }
            }
        }
        // Rejected when `ContactNumberUtils.toNumberItems` derives no numbers from the model.
        if (numberList.size() == 0) {
            showToast(R.string.contact_number_required);
            return false;
        }
        // Company contacts (type 0) with phone books enabled need a non-empty directory list;
        // `saveContact` always adds the permission-based list, so this can pass with no tag
        // checked.
        if (contactsModel.getContactsType() == 0 && LoginManager.getInstance().isPhoneBookEnabled() && !ListUtils.isNotEmpty(phoneBookSynList)) {
            showToast(R.string.contact_directory_required);
            return false;
        }
        return true;
    }

    /*** 点击事件监听器 ***/
    private void onRightIconClick(View view) {
        saveContact();
    }

    /**
     * 号码列表内项目的点击事件监听器
     *
     * @param adapter  绑定的适配器
     * @param view     点击的View
     * @param position 号码列表中的索引位置
     */
    private void onNumberItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The label opens the tag dialog for that row, the add row inserts a new number at its own
        // position, pushing the add row down, and the delete icon removes the row.
        switch (view.getId()) {
            case R.id.tv_type:
                NumberTagDialogFragment fragment = NumberTagDialogFragment.newInstance(position, collectTagIndexes());
                fragment.setListener(CreateContactActivity.this);
                fragment.show(getSupportFragmentManager(), "tag");
                break;
            case R.id.tv_add_number:
                insertNumberItem(position);
                // Insert plus removal of the add row keeps the count unchanged when the list fills
                // up: 8 numbers and the add row, tap add at 8, 10 items, add row at 9 removed, 9
                // numbers, so row 8 is only redrawn.
                if (numbersAdapter.getData().size() == 10) {
                    numbersAdapter.getData().remove(9);
                    numbersAdapter.notifyItemChanged(position);
                } else {
                    numbersAdapter.notifyItemInserted(position);
                }
                break;
            case R.id.iv_delete:
                numbersAdapter.getData().remove(position);
                numbersAdapter.notifyItemRemoved(position);
                int positionLast = numbersAdapter.getData().size();
                // After a delete from a full list the last row is a number, so an add row is
                // restored; e.g. 9 numbers, delete row 3, 8 numbers, add row appended at index 8.
                if (numbersAdapter.getData().get(positionLast - 1).getItemType() != 1) {
                    numbersAdapter.getData().add(new NumberItemModel(0, "", 1));
                    numbersAdapter.notifyItemInserted(positionLast);
                }
                break;
        }
    }

    private void insertNumberItem(int position) {
        // New row gets whatever label `ContactNumberUtils.nextFreeTag` returns for the current
        // rows, with an empty number.
        int unusedPhoneLabel = ContactNumberUtils.nextFreeTag(numbersAdapter.getData());
        NumberItemModel numberItemModel = new NumberItemModel(unusedPhoneLabel, "", 0);
        numbersAdapter.getData().add(position, numberItemModel);
    }

    /**
     * 点击事件监听器
     */
    private void onPersonalTabClick(View v) {
        switchContactType(true);
    }

    private void onCompanyTabClick(View v) {
        switchContactType(false);
    }

    private void onCompanyLabelClick(View v) {
        switchContactType(false);
    }

    private void saveContact() {
        // Stops before building anything when there is no network, showing the save-error toast.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            showToast(R.string.contact_save_error);
            return;
        }
        ContactsModel contactsModel = new ContactsModel();
        Logger.info("点击保存创建新联系人!!!");
        List<NumberItemModel> list = numbersAdapter.getData();
        Logger.info("最新的号码列表数据:" + list);
        // Names come from the field adapter's rows and numbers from the number adapter's rows,
        // including any edits made in the list.
        ContactNumberUtils.applyNameFields(contactsModel, fieldAdapter.getData());
        ContactNumberUtils.applyNumberFields(contactsModel, list);
        List<Integer> checkedPos = tagLayout.getCheckedPositions();
        List<PhoneBookModel> phoneBookAllSynList = PhoneBookSync.getInstance().getPhoneBookListWithPerm();
        // Checked tag positions index straight into `phoneBooks`; the permission-based directory
        // list is appended in both branches, so the model always carries it.
        if (ListUtils.isNotEmpty(checkedPos)) {
            List<PhoneBookModel> addPhoneBookList = new ArrayList<>();
            for (Integer inx : checkedPos) {
                addPhoneBookList.add(phoneBooks.get(inx));
            }
            addPhoneBookList.addAll(phoneBookAllSynList);
            contactsModel.setPhoneBookModels(addPhoneBookList);
        } else {
            contactsModel.setPhoneBookModels(phoneBookAllSynList);
        }

        String remark = etRemark.getText().toString();
        if (!TextUtils.isEmpty(remark)) {
            contactsModel.setRemark(remark);
        }
        // Set last, after all other fields, so the logged model and `validateContact` see the
        // final type.
        contactsModel.setContactsType(isPersonalType ? -1 : 0);
        Logger.info("创建新联系人信息:" + contactsModel);
        // Validation shows its own toast, so an invalid model just returns without starting the
        // progress dialog.
        if (!validateContact(contactsModel)) return;
        showProgressDialog(R.string.loading);
        // Only a mobile-contact source on a supported server takes the flagged path, whose first
        // attempt uses `addToPSeries`; every other case saves directly.
        if (LoginManager.getInstance().isCurrentServerSupported() && fromType == 2) {
            createContactWithFlag(true, contactsModel);
        } else {
            createContactAsync(contactsModel);
        }
    }

    /**
     * The flag picks `addToPSeries` (true) or `saveContact` (false); the retries from both
     * duplicate dialogs call this again with false, so a confirmed second attempt always goes
     * through `saveContact`.
     */
    private void createContactWithFlag(boolean update_mobile_contacts, ContactsModel contactsModel) {
        new BackgroundTask<Void, Integer, ResultModel>() {
            @Override
            protected ResultModel doInBackground(Void... voids) {
                ResultModel resultModel;
                if (update_mobile_contacts)
                    resultModel = ContactsManager.getInstance().getDataSource().addToPSeries(contactsModel);
                else
                    resultModel = ContactsManager.getInstance().saveContact(contactsModel);
                Logger.info("创建Contact返回值:" + resultModel.getCode());
                return resultModel;
            }

            @Override
            protected void onPostExecute(ResultModel resultModel) {
                super.onPostExecute(resultModel);
                closeProgressDialog();
                // 1 for a personal contact, 0 for company; code 5 shows the number error for
                // personal and the email error for company.
                int type_of = contactsModel.getContactsType() == -1 ? 1 : 0;
                switch (resultModel.getCode()) {
                    // Success finishes without setting a result; this path is only reached for
                    // source 2, which is started without requesting a result.
                    case 0:
                        showToast(R.string.contact_created);
                        finish();
                        break;
                    case 4:
                        showToast(R.string.contact_save_failed);
                        break;
                    case 5:
                        if (type_of != 0) {
                            showToast(R.string.contact_number_invalid);
                        } else {
                            showToast(R.string.contact_email_invalid);
                        }
                        break;
                    // The result object's text is placed in the confirm message; OK starts a new
                    // task with flag false, and the cancel button has no listener.
                    case 70076:
                        String number = resultModel.getObject().toString();
                        DialogUtils.showConfirmDialog(activity, "", activity.getString(R.string.contact_duplicate_number_confirm, number),
                                R.string.public_ok, R.string.call_cancel, (dialog, which) -> retryCreateFirst(contactsModel, dialog, which), null, true);
                        break;
                    case 70077:
                        // Like 70076, but the message also names the kind of existing entry,
                        // chosen by `type_of`.
                        String address = resultModel.getObject().toString();
                        String cause = CreateContactActivity.this.getString(type_of != 0 ? R.string.contact_exists_email : R.string.contact_exists_number);
                        DialogUtils.showConfirmDialog(activity, "", activity.getString(R.string.contact_duplicate_confirm, cause, address),
                                R.string.public_ok, R.string.call_cancel, (dialog, which) -> retryCreateSecond(contactsModel, dialog, which), null, true);
                        break;
                    default:
                        Logger.info("创建Contacts失败! errCode = " + resultModel.getCode());
                        CreateContactActivity.this.showToast(R.string.contact_save_error);
                        break;
                }
            }

            // 强制创建1
            private void retryCreateFirst(ContactsModel contactsModel, DialogInterface dialog, int which) {
                createContactWithFlag(false, contactsModel);
            }

            // 强制创建2
            private void retryCreateSecond(ContactsModel contactsModel, DialogInterface dialog, int which) {
                createContactWithFlag(false, contactsModel);
            }
        }.execute();
    }

    /**
     * 创建联系人
     *
     * @param contactsModel 联系人模型
     */
    private void createContactAsync(ContactsModel contactsModel) {
        new BackgroundTask<Void, Integer, ResultModel>() {
            @Override
            protected ResultModel doInBackground(Void... voids) {
                ResultModel resultModel = ContactsManager.getInstance().saveContact(contactsModel);
                Logger.info("创建Contact返回值:" + resultModel.getCode());
                return resultModel;
            }

            @Override
            protected void onPostExecute(ResultModel resultModel) {
                closeProgressDialog();
                // For sources 3 and 4 (started for a result) the result object is cast to the new
                // id, set on the model, the name applied, and the model returned as the "data"
                // extra with `RESULT_OK`.
                if (resultModel != null && resultModel.isSuccess()) {
                    showToast(R.string.contact_created);
                    if (fromType == 3 || fromType == 4) {
                        Intent intent = new Intent();
                        int id = (int) resultModel.getObject();
                        contactsModel.setId(id);
                        ContactsManager.getInstance().getDataSource().applyContactName(contactsModel.getFirstname(), contactsModel.getLastname(), contactsModel);
                        intent.putExtra("data", contactsModel);
                        setResult(Activity.RESULT_OK, intent);
                    }
                    finish();
                } else if (resultModel.getCode() == 4) {
                    showToast(R.string.contact_save_failed);
                } else if (resultModel.getCode() == 5) {
                    // Same choice as `type_of` above, read from the field because the model's type
                    // was set from it.
                    if (isPersonalType)
                        showToast(R.string.contact_number_invalid);
                    else
                        showToast(R.string.contact_email_invalid);
                } else {
                    Logger.info("创建Contacts失败! errCode = " + resultModel.getCode());
                    showToast(R.string.contact_save_error);
                }
            }
        }.execute();
    }

    /**
     * Started for a result so the caller receives the created contact back in `onActivityResult`.
     */
    public static void startFromPreChat(@NonNull Activity context, PreChatFormVo preChatFormVo, int requestCode) {
        Intent intent = new Intent(context, CreateContactActivity.class);
        intent.putExtra("from", 4);
        intent.putExtra("data", preChatFormVo);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * External data started for a result; `startWithExternal` sends the same data without
     * expecting a result.
     */
    public static void startFromExternal(@NonNull Activity context, ExternalModel externalModel, int requestCode) {
        Intent intent = new Intent(context, CreateContactActivity.class);
        intent.putExtra("from", 3);
        intent.putExtra("data", externalModel);
        context.startActivityForResult(intent, requestCode);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, CreateContactActivity.class);
        context.startActivity(intent);
    }

    /**
     * Source 1 prefills name and number from the external model but returns nothing to the caller.
     */
    public static void startWithExternal(Context context, ExternalModel externalModel) {
        Intent intent = new Intent(context, CreateContactActivity.class);
        intent.putExtra("from", 1);
        intent.putExtra("data", externalModel);
        context.startActivity(intent);
    }

    public static void startWithMobile(Context context, MobileContactModel mobileContactModel) {
        Intent intent = new Intent(context, CreateContactActivity.class);
        intent.putExtra("from", 2);
        intent.putExtra("data", mobileContactModel);
        context.startActivity(intent);
    }

    /*** UI 控制 ***/
    private void setListener() {
        // 切换联系人类型选择器
        ivTabPersonalCheck.setOnClickListener(v -> switchContactType(true));
        findViewById(R.id.tv_personal).setOnClickListener(v -> switchContactType(true));
        // The tab icon, label and surrounding container each switch the type, so a tap anywhere in
        // a tab works.
        findViewById(R.id.ll_view_personal).setOnClickListener(this::onPersonalTabClick);
        ivTabCompanyCheck.setOnClickListener(this::onCompanyTabClick);
        findViewById(R.id.tv_company).setOnClickListener(this::onCompanyLabelClick);
        findViewById(R.id.ll_view_company).setOnClickListener(v -> switchContactType(false));
    }

    @Override
    public void findView() {
        Intent intent = getIntent();
        // The "from" value decides which parcel type is read from "data"; an unknown value leaves
        // all three sources unset.
        int from = intent.getIntExtra("from", 0);
        fromType = from;
        if (from == 1 || from == 3) {
            externalModel = IntentUtils.getParcelableExtra(intent, "data", ExternalModel.class);
        } else if (from == 2) {
            mobileContact = IntentUtils.getParcelableExtra(intent, "data", MobileContactModel.class);
        } else if (from == 4) {
            preChatForm = IntentUtils.getParcelableExtra(intent, "data", PreChatFormVo.class);
        }
        setRightIv(R.drawable.ic_title_save, this::onRightIconClick);
        // Order matters: `initViews` assigns the tab views `setListener` binds and loads
        // `phoneBooks`, and `setupNumberList` creates the adapter that the click and tag handlers
        // use.
        initViews();// 联系人类型选择区域 UI 初始化
        setListener();
        setupFieldList();// 个人信息列表
        setupNumberList();// 号码列表
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so `findView` reads the new extras, then rebuilds both lists
        // and rebinds listeners.
        setIntent(intent);
        findView();
    }

    @Override
    public void onTagChanged(int inx, int tag) {
        // Ignores an invalid row index (-1) or an empty tag (0); otherwise it stores the tag on
        // that row and redraws it.
        if (inx == -1 || tag == 0) {
            Logger.info("传入的位置出错了!!!");
            return;
        }
        numbersAdapter.getData().get(inx).setTag(tag);
        numbersAdapter.notifyItemChanged(inx);
    }
}
