/*
 * Builds the form for creating a new contact, either blank or prefilled from an ExternalModel
 * (from = 1) or a MobileContactModel (from = 2) that startFromExternal or startFromMobile put into
 * the launching Intent. findView reads that Intent first, because bindViews, initFieldList and
 * buildNumberItems all branch on from and the loaded model. Two adapters hold the editable name
 * rows and the phone-number rows. saveContact copies both into a ContactsModel through
 * ContactDataMapper, adds the chosen phone books and the remark, validates the result, then
 * creates the contact on a BackgroundTask. Numeric result codes map to toasts, and two remote
 * codes open a confirm dialog that retries through the local create call.
 */
package com.jaltalin.linkus.business.main.contact;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dl7.tag.TagLayout;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.config.FeatureFlags;
import com.jaltalin.linkus.libs.base.ToolBarActivity;
import com.jaltalin.linkus.libs.utils.CallHelper;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.DialogUtils;
import com.jaltalin.linkus.libs.utils.EditTextUtils;
import com.jaltalin.linkus.libs.utils.EmailUtils;
import com.jaltalin.linkus.libs.utils.NetworkUtils;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import log.Logger;
import com.jaltalin.linkus.libs.widget.SpacesItemDecoration;
import com.jaltalin.linkus.libs.widget.VerticalRecyclerView;
import com.jaltalin.linkus.manager.contacts.ContactPhoneBookManager;
import com.jaltalin.linkus.manager.contacts.ContactsManager;
import com.jaltalin.linkus.model.ContactsModel;
import com.jaltalin.linkus.model.ExternalModel;
import com.jaltalin.linkus.model.MobileContactModel;
import com.jaltalin.linkus.model.NumberItemModel;
import com.jaltalin.linkus.model.PhoneBookModel;
import com.jaltalin.linkus.model.ResultModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * Receives the number-type choice from NumberTagDialogFragment through onTagSelected, which writes
 * the tag onto the tapped row of mobileAdapter.
 */
public class CreateContactActivity extends ToolBarActivity implements NumberTagDialogFragment.OnTagSelectListener {
    private Intent intent;
    /**
     * Set only when from is 1; initFieldList reads its name and buildNumberItems reads its number.
     */
    private ExternalModel externalModel;
    /**
     * Set only when from is 2; supplies the name and a map of numbers keyed by their source type.
     */
    private MobileContactModel mobileContact;
    private TextView personLabel, companyLabel;
    private ImageView personIcon, companyIcon;
    private ConstraintLayout personLayout, companyLayout;
    private TagLayout tagLayout;
    private LinearLayout mobileLayout;
    private EditText remarkEdit;
    /**
     * Starts true and is changed only by updateContactType; saveContact turns it into contacts
     * type -1 when true and 0 when false.
     */
    private boolean isPersonContact = true;
    /**
     * Filled in bindViews only when contact types and phone books are both enabled. Checked tag
     * positions in tagLayout are used as indexes into this list, so it must keep the same order as
     * the tags.
     */
    private List<PhoneBookModel> phoneBookModels;
    /**
     * 0 gives a blank form, 1 external prefill, 2 mobile-contact prefill; read from the "from"
     * Intent extra, which defaults to 0.
     */
    private int from = 0;
    private ContactFieldAdapter fieldAdapter;
    private ContactMobilesAdapter mobileAdapter;

    public CreateContactActivity() {
        super(2131558461, 2131886331);
    }

    @Override
    public void findView() {
        // The Intent is read before any view is built because every later init step branches on
        // from and the loaded model; any other from value leaves both models null.
        intent = getIntent();
        from = intent.getIntExtra("from", 0);
        if (from == 1) {
            externalModel = (ExternalModel) intent.getSerializableExtra("data");
        } else if (from == 2) {
            mobileContact = (MobileContactModel) intent.getSerializableExtra("data");
        }
        // The toolbar's right icon runs saveContact.
        setRightIv(2131230875, v -> saveContact());

        // bindViews must come before setListener, which attaches click handlers to personIcon and
        // companyIcon and would otherwise find them null.
        bindViews();
        setListener();

        initFieldList();
        initMobileList();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The stored Intent is replaced before findView runs again, so the re-run reads the new
        // from and data extras and rebuilds the form for the new launch.
        setIntent(intent);
        findView();
    }

    private void bindViews() {
        personLabel = findViewById(R.id.tv_personal_label);
        companyLabel = findViewById(R.id.tv_company_label);
        personIcon = findViewById(R.id.iv_personal_icon);
        companyIcon = findViewById(R.id.iv_company_icon);
        personLayout = findViewById(R.id.layout_personal);
        companyLayout = findViewById(R.id.layout_company);
        tagLayout = findViewById(R.id.tagView);
        mobileLayout = findViewById(R.id.layout_mobile_operator);
        remarkEdit = findViewById(R.id.et_remarks);
        EditTextUtils.limitInput(remarkEdit, 1023, null, true);

        findViewById(R.id.iv_keyboard).setVisibility(View.GONE);
        personLayout.setVisibility(View.VISIBLE);

        // With contact types enabled, personLayout is shown and companyLayout hidden, and
        // phone-book tags may be loaded; otherwise the reverse layout applies and no phone books
        // are loaded.
        if (ContactsManager.getInstance().isContactTypeEnabled()) {
            personLayout.setVisibility(View.VISIBLE);
            companyLayout.setVisibility(View.GONE);
            if (FeatureFlags.isPhoneBookEnabled()) {
                phoneBookModels = ContactPhoneBookManager.getInstance().getPhoneBooks();
                if (ListUtils.isNotEmpty(phoneBookModels)) {
                    List<String> tagStrings = new ArrayList<>();
                    List<Integer> disableIndexes = new ArrayList<>();
                    int size = phoneBookModels.size();
                    for (int i = 0; i < size; i++) {
                        PhoneBookModel phoneBookModel = phoneBookModels.get(i);
                        tagStrings.add(phoneBookModel.getName());
                        // A phone book becomes a disabled tag unless its permission is 2 and its
                        // member_select is not "sel_all". Disabled books stay in the list so tag
                        // positions keep matching phoneBookModels. For example, books A
                        // (permission 2), B (permission 1) and C (permission 2, "sel_all") give
                        // tags A, B, C with indexes 1 and 2 disabled.
                        if (phoneBookModel.getPermission() != 2 || Objects.equals(phoneBookModel.getMember_select(), "sel_all")) {
                            disableIndexes.add(i);
                        }
                    }
                    tagLayout.setTags(tagStrings);
                    tagLayout.setDisableTag(disableIndexes);
                }
            }

        } else {
            personLayout.setVisibility(View.GONE);
            companyLayout.setVisibility(View.VISIBLE);
        }

        if (FeatureFlags.isMobileLayoutEnabled()) {
            mobileLayout.setVisibility(View.VISIBLE);
        } else {
            mobileLayout.setVisibility(View.GONE);
        }
    }


    /**
     * 保存联系人信息
     */
    private void saveContact() {
        // A tap that CallHelper.isFastClick reports as too soon after the last one is logged and
        // ignored, so a double tap does not send two create requests.
        if(CallHelper.isFastClick()){
            Logger.info("短时间多次创建联系人");
            return;
        }
        // Without a network the save stops with a toast before any model is built.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            showToast(2131886371);
            return;
        }
        ContactsModel contactsModel = new ContactsModel();
        Logger.info("点击保存创建新联系人!!!");
        List<NumberItemModel> numberList = mobileAdapter.getData();
        Logger.info("最新的号码列表数据:" + numberList);

        // Field rows and number rows are copied into the model by ContactDataMapper; the number
        // list passed in is the adapter's full data, add-button row included.
        ContactDataMapper.fillFields(contactsModel, fieldAdapter.getData());
        ContactDataMapper.fillNumbers(contactsModel, numberList);

        // Checked positions index phoneBookModels. Checked books come first, followed by the
        // default books; with nothing checked only the defaults are used. For example, checked [0,
        // 2] with one default D gives [book 0, book 2, D].
        List<Integer> checkedPositions = tagLayout.getCheckedPositions();
        List<PhoneBookModel> phoneBooks = ContactPhoneBookManager.getInstance().getDefaultPhoneBooks();
        if (ListUtils.isNotEmpty(checkedPositions)) {
            List<PhoneBookModel> checkedPhoneBooks = new ArrayList<>();
            for (Integer checkedIndex : checkedPositions) {
                PhoneBookModel phoneBookModel = phoneBookModels.get(checkedIndex);
                checkedPhoneBooks.add(phoneBookModel);
            }
            checkedPhoneBooks.addAll(phoneBooks);
            contactsModel.setPhoneBookModels(checkedPhoneBooks);
        } else {
            contactsModel.setPhoneBookModels(phoneBooks);
        }

        // An empty remark is left off the model instead of being set.
        String remark = remarkEdit.getText().toString();
        if (!TextUtils.isEmpty(remark)) {
            contactsModel.setRemark(remark);
        }
        // validateContact and createContactRemote both read this type back: -1 for personal, 0 for
        // company.
        contactsModel.setContactsType(isPersonContact ? -1 : 0);
        Logger.info("创建新联系人信息:" + contactsModel);

        // Validation runs only after the model is fully built, since it checks the mapped names,
        // email, numbers and phone books; on failure it has already shown its toast.
        if (!validateContact(contactsModel)) {
            return;
        }

        // The progress dialog opens only after validation passes; each create path closes it in
        // onPostExecute.
        showProgressDialog(2131887098, true);

        // The remote API is used only for mobile-contact imports when the new contact API flag is
        // on; every other case goes to the local create.
        if (FeatureFlags.isNewContactApi()&&from == 2) {
            createContactRemote(true, contactsModel);
        } else {
            createContact(contactsModel);
        }
    }

    private void setListener() {
        // Icon, label and text of each option all call updateContactType with the same value, so
        // tapping any of them selects that type.
        personIcon.setOnClickListener(v -> updateContactType(true));
        findViewById(R.id.tv_personal_label).setOnClickListener(v -> updateContactType(true));
        findViewById(R.id.tv_personal).setOnClickListener(v -> updateContactType(true));
        companyIcon.setOnClickListener(v -> updateContactType(false));
        findViewById(R.id.tv_company_label).setOnClickListener(v -> updateContactType(false));
        findViewById(R.id.tv_company).setOnClickListener(v -> updateContactType(false));
    }

    /**
     * 联系人字段列表
     */
    private void initFieldList() {
        // Rows are added in display order, and the list always ends with four rows. A non-empty
        // external name or any mobile-contact name fills the first row.
        List<NumberItemModel> data = new ArrayList<>(4);
        if (from == 1 && externalModel != null && !TextUtils.isEmpty(externalModel.getName())) {
            data.add(new NumberItemModel(2131886305, externalModel.getName(), 0));
        } else if (from == 2 && mobileContact != null) {
            data.add(new NumberItemModel(2131886305, mobileContact.getName(), 0));
        }
        // With nothing prefilled, a blank row of the same resource takes its place, keeping the
        // four-row shape.
        if (data.size() == 0) {
            data.add(new NumberItemModel(2131886305, "", 0));
        }
        // When CallHelper.isLastNameFirst is true, this row goes to index 0, ahead of the row
        // added above; otherwise it follows it.
        if (CallHelper.isLastNameFirst()) {
            data.add(0, new NumberItemModel(2131886328, "", 0));
        } else {
            data.add(new NumberItemModel(2131886328, "", 0));
        }
        data.add(new NumberItemModel(2131886288, "", 0));
        data.add(new NumberItemModel(2131886441, "", 0));

        VerticalRecyclerView fieldRecyclerView = findViewById(R.id.name_number_recyclerView);
        fieldAdapter = new ContactFieldAdapter(data);
        fieldRecyclerView.setAdapter(fieldAdapter);
        fieldRecyclerView.addItemDecoration(createSpacingDecoration());
    }

    /**
     * 联系人电话列表激活
     */
    private void initMobileList() {
        VerticalRecyclerView recyclerView = findViewById(R.id.number_recyclerView);
        List<NumberItemModel> numbers = buildNumberItems();
        mobileAdapter = new ContactMobilesAdapter(numbers);
        // Child clicks drive the number list: the add icon inserts a new row, the delete icon
        // removes a row, and the tag or arrow opens the type picker for that row.
        mobileAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            int id = view.getId();
            if (id == R.id.iv_add_number) {
                // The new row goes in at position, pushing the rows from there down by one.
                addNumberItemAt(position);
                int newSize = mobileAdapter.getData().size();
                // Ten rows means nine numbers plus the add-button row at index 9. That button is
                // removed, so the total count is unchanged, and the row at position is refreshed
                // instead of an insert being announced. For example, with eight numbers and the
                // button at 8, inserting at 8 gives ten rows, the button is dropped and row 8
                // shows the new number.
                if (newSize == 10) {
                    mobileAdapter.getData().remove(9);
                    mobileAdapter.notifyItemChanged(position);
                } else {
                    mobileAdapter.notifyItemInserted(position);
                }
            } else if (id == R.id.iv_del_item) {
                mobileAdapter.getData().remove(position);
                mobileAdapter.notifyItemRemoved(position);
                // After a delete, if the last row is no longer the add-button (item type 1), one
                // is appended. This brings the button back once the list drops below the
                // nine-number cap.
                int lastIndex = mobileAdapter.getData().size() - 1;
                NumberItemModel lastItem = mobileAdapter.getData().get(lastIndex);
                if (lastItem.getItemType() != 1) {
                    mobileAdapter.getData().add(new NumberItemModel(0, "", 1));
                    mobileAdapter.notifyItemInserted(lastIndex + 1);
                }
            } else if (id == R.id.tv_tag || id == R.id.iv_arrow) {
                // The dialog receives the row position and the tags already used; the choice comes
                // back through onTagSelected.
                NumberTagDialogFragment dialog = NumberTagDialogFragment.newInstance(position, getNumberTags());
                dialog.setOnTagSelectListener(this);
                dialog.show(getSupportFragmentManager(), "tag");
            }
        });
        recyclerView.setAdapter(mobileAdapter);
        recyclerView.addItemDecoration(createSpacingDecoration());
    }

    //已使用的号码类型
    private ArrayList<Integer> getNumberTags() {
        ArrayList<Integer> existedTags = new ArrayList<>();
        List<NumberItemModel> data = mobileAdapter.getData();
        // Tags are collected only when there are at least two rows, so a single row yields an
        // empty list; otherwise every adapter row, the add-button row included, contributes its
        // tag.
        if (ListUtils.isNotEmpty(data) && data.size() > 1) {
            for (NumberItemModel item : data) {
                existedTags.add(item.getTag());
            }
        }
        return existedTags;
    }

    @NotNull
    private SpacesItemDecoration createSpacingDecoration() {
        SpacesItemDecoration itemDecoration = new SpacesItemDecoration(this, 1);
        itemDecoration.setParams(2131100033, 1, 15.0F, 0.0F);
        return itemDecoration;
    }

    @NonNull
    private List<NumberItemModel> buildNumberItems() {
        // Produces at most nine number rows, plus a trailing add-button row of item type 1
        // whenever there are fewer than nine.
        List<NumberItemModel> allNumbers = new ArrayList<>(9);
        List<NumberItemModel> otherNumbers = new ArrayList<>(7);
        List<NumberItemModel> mobileAndFaxNumbers = new ArrayList<>(2);
        if (from == 1) {
            String number = externalModel.getNumber();
            // External prefill gives one row of the first number type holding the external number.
            NumberItemModel newNumber = new NumberItemModel(ContactsManager.numberTypes[0], number, 0);
            allNumbers.add(newNumber);
        } else if (from == 2) {
            if (mobileContact != null) {
                Map<Integer, String> numberArray = mobileContact.getNumberArray();
                List<Integer> mobileAndFaxTypes = new ArrayList<>();
                List<Integer> otherTypes = new ArrayList<>();
                // The numberTypes entries at indexes 6 and 7 are kept for mobile or fax numbers;
                // all other entries are handed out in order to other numbers.
                for (int i = 0; i < ContactsManager.numberTypes.length; i++) {
                    if (i == 6 || i == 7) {
                        mobileAndFaxTypes.add(ContactsManager.numberTypes[i]);
                    } else {
                        otherTypes.add(ContactsManager.numberTypes[i]);
                    }
                }
                if (ListUtils.isNotEmptyMap(numberArray)) {
                    for (Map.Entry<Integer, String> entry : numberArray.entrySet()) {
                        String number = entry.getValue();
                        Integer type = entry.getKey();
                        // Source types 4 and 5, and any type ending in 4 or 5 (for example 14 or
                        // 25), count as mobile or fax. Each number takes the next unused type from
                        // its group. Numbers are dropped once that group is full (2 mobile or fax,
                        // 7 others) or its types run out.
                        if (type == 4 || type == 5 || type % 10 == 4 || type % 10 == 5) {
                            if (mobileAndFaxTypes.size() > 0 && mobileAndFaxNumbers.size() < 2) {
                                mobileAndFaxNumbers.add(new NumberItemModel(mobileAndFaxTypes.get(0), number, 0));
                                mobileAndFaxTypes.remove(0);
                            }
                        } else {
                            if (otherTypes.size() > 0 && otherNumbers.size() < 7) {
                                otherNumbers.add(new NumberItemModel(otherTypes.get(0), number, 0));
                                otherTypes.remove(0);
                            }
                        }
                    }
                }
            }
            allNumbers.addAll(otherNumbers);

            // Other numbers come first. When exactly seven are present, the mobile and fax rows go
            // in at index 6, before the seventh other number; otherwise they are appended. For
            // example, o0 to o6 with m0 and m1 gives o0 to o5, m0, m1, o6.
            if (allNumbers.size() == 7) {
                allNumbers.addAll(6, mobileAndFaxNumbers);
            } else {
                allNumbers.addAll(mobileAndFaxNumbers);
            }
        }
        // An empty result still gets one blank row of the first type, so the form always shows at
        // least one number field.
        if (allNumbers.size() == 0) {
            NumberItemModel emptyItem = new NumberItemModel(ContactsManager.numberTypes[0], "", 0);
            allNumbers.add(emptyItem);
        }
        // The add-button row is left out once nine numbers are present, which matches the cap in
        // the add-click handler.
        if (allNumbers.size() < 9) {
            NumberItemModel addButton = new NumberItemModel(0, "", 1);
            allNumbers.add(addButton);
        }
        return allNumbers;
    }

    public static void start(Context context) {
        // No extras are put on the Intent, so from reads as 0 and the form starts blank.
        Intent starter = new Intent(context, CreateContactActivity.class);
        context.startActivity(starter);
    }


    /**
     * 创建一个新的联系人
     */
    private void createContact(ContactsModel contactsModel) {
        // ContactsManager.createContact runs off the main thread. onPostExecute closes the dialog
        // opened in saveContact before handling the code.
        new BackgroundTask<Void, Integer, Integer>() {
            @Override
            protected Integer doInBackground(Void... voids) {
                int result = ContactsManager.getInstance().createContact(contactsModel);
                Logger.info("创建Contact返回值:" + result);
                return result;
            }

            @Override
            protected void onPostExecute(Integer code) {
                super.onPostExecute(code);
                closeProgressDialog();

                // Code 0 finishes the activity and 4 shows its own toast. Code 5 picks its message
                // by contact type, and any other code is logged and shown as the general failure
                // toast.
                if (code == 0) {        // 创建成功
                    showToast(2131886334);
                    finish();
                } else if (code == 4) {
                    showToast(2131886369);
                } else if (code == 5) {
                    if (isPersonContact) {
                        showToast(2131886341);
                    } else {
                        showToast(2131886289);
                    }
                } else {
                    Logger.info("创建Contacts失败! errCode = " + code);
                    showToast(2131886371);
                }
            }
        }.execute();
    }

    public static void startFromExternal(Context context, ExternalModel externalModel) {
        Intent starter = new Intent(context, CreateContactActivity.class);
        // from = 1 makes findView read the data extra as an ExternalModel.
        starter.putExtra("from", 1);
        starter.putExtra("data", externalModel);
        context.startActivity(starter);
    }

    public static void startFromMobile(Context context, MobileContactModel contactModel) {
        Intent starter = new Intent(context, CreateContactActivity.class);
        // from = 2 makes findView read the data extra as a MobileContactModel and makes
        // saveContact eligible for the remote API.
        starter.putExtra("from", 2);
        starter.putExtra("data", contactModel);
        context.startActivity(starter);
    }

    @Override
    public void onTagSelected(int position, int tag) {
        // Position -1 or tag 0 means no usable selection, so the row list is left untouched.
        if (position == -1 || tag == 0) {
            Logger.info("传入的位置出错了!!!");
            return;
        }

        NumberItemModel item = mobileAdapter.getData().get(position);
        item.setTag(tag);

        mobileAdapter.notifyItemChanged(position);
    }

    private void addNumberItemAt(int position) {
        int type = ContactDataMapper.nextNumberTag(mobileAdapter.getData());
        NumberItemModel newItem = new NumberItemModel(type, "", 0);
        mobileAdapter.getData().add(position, newItem);
    }

    private void updateContactType(boolean isPersonContact) {
        // Stores the choice that saveContact reads, then restyles both options by swapping the
        // same icon pair and colour pair between them.
        CreateContactActivity.this.isPersonContact = isPersonContact;
        personIcon.setImageResource(isPersonContact ? 2131231062 : 2131231063);
        personLabel.setTextColor(getResources().getColor(isPersonContact ? 2131099699 : 2131100049));
        companyIcon.setImageResource(isPersonContact ? 2131231063 : 2131231062);
        companyLabel.setTextColor(getResources().getColor(isPersonContact ? 2131100049 : 2131099699));

        // Phone-book tags are shown only for company contacts, and only when bindViews loaded at
        // least one phone book.
        if (!isPersonContact && ListUtils.isNotEmpty(phoneBookModels)) {
            tagLayout.setVisibility(View.VISIBLE);
        } else {
            tagLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 创建一个新的联系人
     */
    private void createContactRemote(boolean isRemote, ContactsModel contactsModel) {
        // With isRemote true the model goes through the remote manager. With false it uses the
        // local createContact, wrapping its code in a ResultModel with no object, so both paths
        // share one result handler.
        new BackgroundTask<Void, Integer, ResultModel>() {
            @Override
            protected ResultModel doInBackground(Void... voids) {
                ResultModel result;
                if (isRemote) {
                    result = ContactsManager.getInstance().getRemoteManager().createContact(contactsModel);
                } else {
                    int code = ContactsManager.getInstance().createContact(contactsModel);
                    result = new ResultModel(code, null);
                }
                Logger.info("创建Contact返回值:" + result.getCode());
                return result;
            }

            @Override
            protected void onPostExecute(ResultModel result) {
                super.onPostExecute(result);
                closeProgressDialog();
                int type_label;
                // Contacts type -1 (personal) gives type_label 1 and anything else 0; the label
                // picks the personal or company message below.
                if (contactsModel.getContactsType() == -1) {
                    type_label = 1;
                } else {
                    type_label = 0;
                }
                switch (result.getCode()) {
                    case 0:// 创建成功
                        showToast(2131886334);
                        finish();
                        break;
                    case 4:
                        showToast(2131886369);
                        break;
                    case 5:
                        if (type_label != 0) {
                            showToast(2131886341);
                        } else {
                            showToast(2131886289);
                        }
                        break;
                    // This code carries an email in the result object. The confirm dialog shows
                    // it, and its positive action calls createContactRemote with isRemote false,
                    // which uses the local create call.
                    case 70076:
                        String email = result.getObject().toString();
                        String content = activity.getString(2131886355, email);
                        DialogUtils.showConfirmDialog(activity, "", content, 2131887089, 2131886151,
                                (dialog, which) -> createContactRemote(false, contactsModel),
                                null,
                                true);
                        break;
                    case 70077:
                        // This code carries a number in the result object. The message names its
                        // source with a personal or company string picked by type_label, and
                        // confirming retries through the local create call.
                        String num = result.getObject().toString();
                        String sourceType = getString(type_label != 0 ? 2131886314 : 2131886306);
                        String str = activity.getString(2131886354, sourceType, num);
                        DialogUtils.showConfirmDialog(activity, "", str, 2131887089, 2131886151,
                                (dialog, which) -> createContactRemote(false, contactsModel),
                                null,
                                true);
                        break;
                    default:
                        Logger.info("创建Contacts失败! errCode = " + result.getCode());
                        showToast(2131886371);
                        break;
                }
            }
        }.execute();
    }

    /**
     * Checks run in order and stop at the first failure, each with its own toast: first, the name
     * rule for the API in use; next, the email format when an email is given; then at least one
     * number; and last, for company contacts, at least one phone book when phone books are
     * enabled.
     */
    private boolean validateContact(ContactsModel contactsModel) {
        String firstName = contactsModel.getFirstname();
        String lastName = contactsModel.getLastname();
        String email = contactsModel.getEmail();
        List<PhoneBookModel> phoneBookModels = contactsModel.getPhoneBookModels();
        List<NumberItemModel> numberList = ContactDataMapper.getNumbers(contactsModel);
        // The older API requires a first name; the new API accepts either a first or a last name.
        if (!FeatureFlags.isNewContactApi() && TextUtils.isEmpty(firstName)) {
            showToast(2131886358);
            return false;
        }
        if (FeatureFlags.isNewContactApi() && TextUtils.isEmpty(firstName) && TextUtils.isEmpty(lastName)) {
            showToast(2131886839);
            return false;
        }
        if (!TextUtils.isEmpty(email) && !EmailUtils.isValidEmail(email)) {
            showToast(2131886453);
            return false;
        }
        // Numbers are counted as ContactDataMapper.getNumbers reads them from the model, not as
        // adapter rows.
        if (numberList.size() == 0) {
            showToast(2131886361);
            return false;
        }
        if (contactsModel.getContactsType() == 0) {
            if (FeatureFlags.isPhoneBookEnabled() && !ListUtils.isNotEmpty(phoneBookModels)) {
                showToast(2131886362);
                return false;
            }
        }
        return true;
    }
}
