/*
 * Edits one stored contact. findView loads it on a background task from the id and type extras,
 * and only after it arrives are the views built, in the order initViews, setupFieldList,
 * setupNumberList, because later steps use views and adapters set up by earlier ones. The name,
 * company and email rows, the number rows, the remark and the phone book tags are edited on
 * screen. saveContact copies them back into the same contact object, validates it and sends it
 * with a JSON snapshot taken at load time. Number label changes arrive through
 * NumberTagDialogFragment's listener callback, and deletion goes through a confirm dialog whose
 * ConfirmDeleteListener calls deleteContact.
 */
package com.jaltalin.linkus.business.main.directory.contacts.modify;

import app.contacts.ContactsManager;
import app.contacts.PhoneBookSync;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dl7.tag.TagLayout;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.main.directory.ContactNumberUtils;
import com.jaltalin.linkus.business.main.directory.contacts.detail.ContactsDetailFragment;
import com.jaltalin.linkus.libs.base.ToolBarActivity;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.DialogUtils;
import com.jaltalin.linkus.libs.utils.EmailValidator;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.NetworkUtils;
import com.jaltalin.linkus.libs.utils.StringUtils;
import com.jaltalin.linkus.libs.utils.ThemeUtils;
import com.jaltalin.linkus.libs.widget.SpacesItemDecoration;
import com.jaltalin.linkus.model.ContactsModel;
import com.jaltalin.linkus.model.NumberItemModel;
import com.jaltalin.linkus.model.PhoneBookModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.login.LoginManager;

import org.greenrobot.eventbus.EventBus;

import log.Logger;

/**
 * 编辑Contacts联系人
 */
public class EditContactActivity extends ToolBarActivity implements NumberTagDialogFragment.OnNumberTagListener {

    /**
     * Only one of the two panels is shown, chosen in setupFieldList by whether the contact type is
     * -1.
     */
    private ConstraintLayout externalPanel;
    private ConstraintLayout internalPanel;
    /**
     * Each tag position equals an index into phoneBookItems, which saveContact relies on to map
     * checked positions back to phone books.
     */
    private TagLayout tagLayout;
    private EditText remarkEdit;
    /**
     * Set in the background by findView and null until then; the activity finishes if it is still
     * null after loading. Edits are written into this same object.
     */
    private ContactsModel contact;
    private int from;//来源，是否是从ContactDetail进来的
    /**
     * JSON of the contact taken right after loading, before any edit, and passed to
     * updateContactField together with the edited contact.
     */
    private String contactKey;

    /**
     * Read from the request_code extra and -1 when absent; 100011 makes a successful save return
     * the contact through setResult instead of posting an event.
     */
    private int requestCode;
    /**
     * The contact's books that are neither sel_all nor permission 2, appended as locked tags at
     * the end; saveContact adds them back whatever the tag state.
     */
    private final List<PhoneBookModel> addedPhoneBooks = new ArrayList<>();
    /**
     * Books in tag order: sel_all books first, then the local status list, then addedPhoneBooks.
     * setupPhoneBookTags appends to this list and onNewIntent clears it.
     */
    private final List<PhoneBookModel> phoneBookItems = new ArrayList<>();
    /**
     * The contact's books whose member_select is sel_all; they are shown locked at the front and
     * added back on save whatever the tag state.
     */
    private final List<PhoneBookModel> selectAllBooks = new ArrayList<>();
    /**
     * The launching intent, reset by findView; the number and email extras are read from it during
     * view setup.
     */
    private Intent intent;
    private ContactFieldAdapter fieldAdapter;
    /**
     * Holds the number rows plus, while there are fewer than nine numbers, one trailing add row of
     * item type 1 with tag 0.
     */
    private ContactNumbersAdapter numberAdapter;

    public EditContactActivity() {
        super(R.layout.activity_create_contacts, R.string.edit);
    }


    /**
     * Needs the loaded contact and must run before setupFieldList, which uses remarkEdit, both
     * panels and tagLayout assigned here.
     */
    private void initViews() {
        findViewById(R.id.iv_right_bar_id).setVisibility(View.GONE);
        //电话簿功能开启且联系人关联多个电话簿时，使用不同的删除提示
        @StringRes int deleteTipRes = LoginManager.getInstance().isPhoneBookEnabled() && contact.getPhoneBookModels() != null
                && contact.getPhoneBookModels().size() > 1 ? R.string.delete_contact_phonebooks_confirm : R.string.delete_contact_confirm;

        // The tip is chosen here, before setupPhoneBookTags removes sel_all books from the
        // contact's list, so those books still count toward the more-than-one test.
        findViewById(R.id.tv_delete).setOnClickListener(v -> showConfirmDialog(deleteTipRes, v));
        externalPanel = findViewById(R.id.extension_panel);
        internalPanel = findViewById(R.id.service_panel);
        tagLayout = findViewById(R.id.numbers_tags);

        LinearLayout remarkLayout = findViewById(R.id.linear_remark);
        remarkEdit = findViewById(R.id.et_remark);

        // The remark row is shown only under the phone book status flag, and saveContact writes
        // the remark back only under the same flag.
        if (LoginManager.getInstance().hasPhoneBookStatus()) {
            //开启PhoneBook_status的时候显示remark
            remarkLayout.setVisibility(View.VISIBLE);
        } else {
            remarkLayout.setVisibility(View.GONE);
        }
        // Attaches the StringUtils input-limit watcher to the remark field with a limit of 1023.
        StringUtils.addInputLimitWatcher(remarkEdit, 1023, null, true);
    }

    /**
     * Collects the label of every row, including the add row's tag 0, so the tag dialog can
     * disable them. With one row or none it returns an empty list, so nothing is disabled.
     * Example: rows tagged 3 and 0 give [3, 0].
     */
    private ArrayList<Integer> getSelectedTags() {
        ArrayList<Integer> selectedTags = new ArrayList<>();
        List<NumberItemModel> numberItems = numberAdapter.getData();
        if (!ListUtils.isNotEmpty(numberItems)) return selectedTags;
        if (numberItems.size() > 1) {
            for (NumberItemModel number : numberItems) {
                selectedTags.add(number.getTag());
            }
        }
        return selectedTags;
    }

    @NonNull
    private SpacesItemDecoration createItemDecoration() {
        // Vertical divider in the separator colour, shared by the field list and the number list.
        SpacesItemDecoration itemDecoration = new SpacesItemDecoration(this, RecyclerView.VERTICAL);
        itemDecoration.setDivider(R.color.separator, 1, 16, 0);
        return itemDecoration;
    }

    private void setupFieldList() {
        List<NumberItemModel> fieldItems = new ArrayList<>(4);
        // Rows start as first name, last name, company, email; when isLastNameFirst holds, last
        // name is inserted at index 0, giving last, first, company, email.
        fieldItems.add(new NumberItemModel(R.string.contact_field_first_name, contact.getFirstname(), 0));
        //需要时将 lastname 放在 firstname 的前面
        if (ThemeUtils.isLastNameFirst()) fieldItems.add(0, new NumberItemModel(R.string.contact_field_last_name, contact.getLastname(), 0));
        else {
            fieldItems.add(new NumberItemModel(R.string.contact_field_last_name, contact.getLastname(), 0));
        }
        fieldItems.add(new NumberItemModel(R.string.contact_field_company, contact.getCompany(), 0));
        //联系人邮箱为空时，使用传递过来的邮箱
        String email = intent.getStringExtra("email");
        // The email extra only fills an empty email. It is written into the contact, so the email
        // row built below shows it.
        if (TextUtils.isEmpty(contact.getEmail()) && !TextUtils.isEmpty(email)) {
            contact.setEmail(email);
        }
        fieldItems.add(new NumberItemModel(R.string.contact_field_email, contact.getEmail(), 0));

        RecyclerView fieldRecycler = findViewById(R.id.rv_basic_info_id);
        fieldAdapter = new ContactFieldAdapter(fieldItems);
        fieldRecycler.setAdapter(fieldAdapter);
        fieldRecycler.addItemDecoration(createItemDecoration());
        //备注
        String remark = contact.getRemark();
        // An empty remark leaves the field as the layout defines it.
        if (!TextUtils.isEmpty(remark)) {
            remarkEdit.setText(remark);
        }
        //Contact 所属类型为外部时
        if (contact.getContactsType() == -1) {
            // Type -1 shows only the external panel. Any other type shows the internal panel and
            // calls setupPhoneBookTags, which further requires type 0.
            externalPanel.setVisibility(View.VISIBLE);
            internalPanel.setVisibility(View.GONE);
        } else {
            externalPanel.setVisibility(View.GONE);
            internalPanel.setVisibility(View.VISIBLE);
            setupPhoneBookTags();
        }
    }

    /**
     * Builds rows from the contact's numbers, then an optional passed-in number, then the add row,
     * with nine numbers as the ceiling.
     */
    private void setupNumberList() {
        RecyclerView numberRecycler = findViewById(R.id.rv_telephone_id);
        List<NumberItemModel> numbers = ContactNumberUtils.toNumberItems(contact);
        //传递过来的号码
        String number = intent.getStringExtra("number");

        // With nine numbers the limit toast shows unless the screen was opened from the detail
        // page, and the passed number below is dropped. Example: eight numbers plus a passed
        // number give nine rows and no add row.
        if (numbers.size() == 9 && from != 999) showToast(R.string.contact_numbers_limit);

        if (!TextUtils.isEmpty(number) && numbers.size() < 9) {
            // The passed number takes the first label that no other row uses.
            int tagNumber = ContactNumberUtils.nextFreeTag(numbers);
            numbers.add(new NumberItemModel(tagNumber, number, 0));
        }
        if (numbers.size() < 9) numbers.add(new NumberItemModel(0, "", 1));

        numberAdapter = new ContactNumbersAdapter(numbers);
        numberAdapter.setOnItemChildClickListener((adapter, view, position) -> onNumberItemChildClick(adapter, view, position));

        numberRecycler.setAdapter(numberAdapter);
        numberRecycler.addItemDecoration(createItemDecoration());
    }

    /**
     * Inserts an empty number row with the next free label at position, shifting that row and the
     * ones after it down; callers send the adapter notification.
     */
    private void insertNumberItem(int position) {
        int tag = ContactNumberUtils.nextFreeTag(numberAdapter.getData());
        NumberItemModel insertItemNumber = new NumberItemModel(tag, "", 0);
        numberAdapter.getData().add(position, insertItemNumber);
    }

    /**
     * Called from ConfirmDeleteListener. Without a network it shows the error toast and stops
     * before showing progress.
     */
    final void deleteContact() {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            showToast(R.string.contact_save_error);
            return;
        }
        Logger.log("点击contacts页面中删除!!!");
        showProgressDialog();
        new BackgroundTask<Void, Integer, Integer>() {
            @Override
            protected Integer doInBackground(Void... voids) {
                // The code goes to onPostExecute: 0 means deleted, 4 means no manage permission,
                // and anything else gives the generic error.
                int code = ContactsManager.getInstance().getContactPosition(contact);
                Logger.log("删除Contacts返回值:" + code);
                return code;
            }

            @Override
            protected void onPostExecute(Integer errCode) {
                super.onPostExecute(errCode);
                closeProgressDialog();
                if (errCode == 0) {
                    showToast(R.string.contact_deleted);
                    // Subscribers on the default EventBus receive this string before the activity
                    // finishes.
                    EventBus.getDefault().post("删除Contacts成功");
                    finish();
                } else if (errCode == 4) {
                    showToast(R.string.contact_no_manage_permission);
                } else {
                    Logger.log("删除Contacts失败! errCode = " + errCode);
                    showToast(R.string.contact_save_error);
                }
            }
        }.execute();
    }

    /**
     * 内部联系人开启电话簿功能时显示电话簿标签：
     * member_select 为 sel_all 的电话簿和联系人额外关联的电话簿被锁定，
     * 联系人已关联的本地电话簿被勾选
     */
    private void setupPhoneBookTags() {
        // As a side effect, the contact's own phone book list loses its sel_all books below;
        // saveContact later replaces the whole list.
        List<PhoneBookModel> phoneBookModels = contact.getPhoneBookModels();
        List<PhoneBookModel> phoneBookListByStatus = PhoneBookSync.getInstance().getPhoneBookListByStatus();
        // Requires phone books enabled, an internal contact of type 0 and at least one linked
        // book; otherwise no tags are set.
        if (LoginManager.getInstance().isPhoneBookEnabled()
                && contact.getContactsType() == 0
                && ListUtils.isNotEmpty(phoneBookModels)) {
            tagLayout.setVisibility(View.VISIBLE);
            List<String> phoneBooksName = new ArrayList<>();
            //锁定项
            List<Integer> lockIndex = new ArrayList<>();
            // Tag positions to check: local books whose id matches a book the contact still holds
            // after sel_all removal.
            List<Integer> checkIndex = new ArrayList<>();

            List<PhoneBookModel> extendBooks = new ArrayList<>();

            for (PhoneBookModel book : phoneBookModels) {
                if (Objects.equals(book.getMember_select(), "sel_all")) {
                    selectAllBooks.add(book);
                } else {
                    // Non-sel_all books with permission 2 are not put in extendBooks, so they get
                    // no locked tag of their own.
                    if (book.getPermission() == 2) continue;
                    extendBooks.add(book);
                }

            }

            phoneBookItems.addAll(selectAllBooks);
            phoneBookModels.removeAll(selectAllBooks);
            //本地电话簿不为空时，勾选联系人已关联的电话簿
            if (ListUtils.isNotEmpty(phoneBookListByStatus)) {
                // Tag index i maps to phoneBookItems index i. Example: two sel_all books and three
                // local books give indices 0 and 1 locked, and 2 to 4 checked when the contact
                // holds their ids.
                phoneBookItems.addAll(phoneBookListByStatus);
                int booksSize = phoneBookItems.size();
                phoneBookModels.removeAll(selectAllBooks);
                for (int i = 0; i < booksSize; i++) {
                    PhoneBookModel phoneBook = phoneBookItems.get(i);
                    for (PhoneBookModel model : phoneBookModels) {
                        if (phoneBook.getId() == model.getId()) {
                            checkIndex.add(i);
                        }
                    }
                    // A local book marked sel_all is locked as well.
                    if (Objects.equals(phoneBook.getMember_select(), "sel_all")) lockIndex.add(i);
                    phoneBooksName.add(phoneBook.getName());
                }
            } else {
                //本地电话簿为空时，全部锁定
                for (int i = 0, end = phoneBookItems.size(); i < end; i++) {
                    // Without a local list only the sel_all books are shown, all of them locked.
                    phoneBooksName.add(phoneBookItems.get(i).getName());
                    lockIndex.add(i);
                }
            }
            //联系人关联的其它电话簿追加到列表末尾并锁定
            int lastIndex = phoneBookItems.size() - 1;
            // Extra books take the next indices past the current end. Example: five items so far
            // give lastIndex 4, so two extras land at 5 and 6, both locked.
            for (PhoneBookModel extend : extendBooks) {

                phoneBookItems.add(extend);
                addedPhoneBooks.add(extend);
                lastIndex = lastIndex + 1;
                lockIndex.add(lastIndex);
                phoneBooksName.add(extend.getName());
            }

            // Names are set first, then the disabled and checked positions, all by index.
            tagLayout.setTags(phoneBooksName);
            tagLayout.setDisableTag(lockIndex);
            tagLayout.setCheckTag(checkIndex);
        }
    }

    /***
     * Contact 联系人编辑保存前检查：名称、Email、号码、电话簿
     */
    private boolean validateContact(ContactsModel contact) {
        // Reads the contact after saveContact has copied the edited rows into it.
        String firstName = contact.getFirstname();
        String lastName = contact.getLastname();
        List<NumberItemModel> numbers = ContactNumberUtils.toNumberItems(contact);
        String email = contact.getEmail();
        // When the current server is not supported a first name is required; when it is supported,
        // either a first or a last name is enough.
        if (!LoginManager.getInstance().isCurrentServerSupported() && TextUtils.isEmpty(firstName)) {
            showToast(R.string.contact_first_name_required);
            return false;
        }

        if (LoginManager.getInstance().isCurrentServerSupported() && TextUtils.isEmpty(firstName) && TextUtils.isEmpty(lastName)) {
            showToast(R.string.contact_first_or_last_name_required);
            return false;
        }

        if (!TextUtils.isEmpty(email)) {
            // Supported servers use the fuller email check and others the basic one; an empty
            // email skips both.
            if (LoginManager.getInstance().isCurrentServerSupported()) {
                if (!EmailValidator.isValidEmail(email)) {
                    showToast(R.string.contact_email_wrong_format);
                    return false;
                }
            } else if (!EmailValidator.isValidEmailBasic(email)) {
                showToast(R.string.contact_email_wrong_format);
                return false;
            }
        }

        //必须至少包含有一个号码
        if (numbers.size() == 0) {
            // The count comes from toNumberItems on the edited contact, not from the adapter rows.
            showToast(R.string.contact_number_required);
            return false;
        }

        // Internal contacts of type 0 need at least one phone book when phone books are enabled.
        if (contact.getContactsType() == 0 && LoginManager.getInstance().isPhoneBookEnabled()) {
            if (!ListUtils.isNotEmpty(contact.getPhoneBookModels())) {
                showToast(R.string.contact_directory_required);
                return false;
            }
        }

        return true;
    }

    /***
     * 删除当前联系人的确认弹窗
     */
    private void showConfirmDialog(@StringRes int message, View view) {
        // ConfirmDeleteListener calls deleteContact when the user confirms; message is the tip
        // chosen in initViews.
        DialogUtils.showConfirmDialog(activity, 0, message, R.string.public_ok,
                R.string.call_cancel, new ConfirmDeleteListener(this), null, true);
    }

    /***
     * 号码列表点击事件
     * 1. Tag 标签的改变
     * 2. 添加和删除号码
     */
    private void onNumberItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Three child views drive this switch: the delete icon, the add control and the label
        // text.
        ArrayList<Integer> selectedTags;
        NumberTagDialogFragment fragment;
        switch (view.getId()) {
            case R.id.iv_delete:
                // Example: nine numbers and no add row; deleting one leaves eight with a number
                // last, so an add row is appended at index 8.
                numberAdapter.getData().remove(position);
                numberAdapter.notifyItemRemoved(position);
                //删除后末尾不是添加项时，补上添加项
                int lastItemPosition = numberAdapter.getData().size();
                if (numberAdapter.getData().get(lastItemPosition - 1).getItemType() != 1) {
                    NumberItemModel lastItemNumber = new NumberItemModel(0, "", 1);
                    numberAdapter.getData().add(lastItemNumber);
                    numberAdapter.notifyItemInserted(lastItemPosition);
                }
                break;
            case R.id.tv_add_number:
                // Example: eight numbers at 0 to 7 and the add row at 8. Inserting at 8 pushes the
                // add row to 9 and makes the size 10, so index 9 is dropped and row 8 is refreshed
                // instead of inserted, leaving nine numbers and no add row.
                insertNumberItem(position);
                if (numberAdapter.getData().size() == 10) {
                    numberAdapter.getData().remove(9);
                    numberAdapter.notifyItemChanged(position);
                } else {
                    numberAdapter.notifyItemInserted(position);
                }
                break;
            case R.id.tv_type://打开标签选择窗
                // The labels of all rows go to the dialog to be disabled; the choice comes back
                // through onTagChanged with this position.
                selectedTags = getSelectedTags();
                fragment = NumberTagDialogFragment.newInstance(position, selectedTags);
                fragment.setListener(this);
                fragment.show(getSupportFragmentManager(), "tag");
                break;
        }
    }

    /***
     * 保存对 ContactsModel 的更改
     */
    private void saveContact() {
        // The network is checked before any row is copied into the contact.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            showToast(R.string.contact_save_error);
            return;
        }
        Logger.log("点击保存创建新联系人!!!");
        List<NumberItemModel> numberItemModels = numberAdapter.getData();
        Logger.log("最新的号码列表数据:" + numberItemModels);
        List<NumberItemModel> fieldItemModels = fieldAdapter.getData();
        // Rows are copied into the contact before validation, so a failed check leaves the edits
        // in the contact and on screen.
        ContactNumberUtils.applyNameFields(contact, fieldItemModels);
        ContactNumberUtils.applyNumberFields(contact, numberItemModels);
        if (LoginManager.getInstance().isPhoneBookEnabled()) {

            // Checked positions index phoneBookItems. The locked extra books and sel_all books are
            // then appended, so the saved list is the checked books followed by both locked
            // groups.
            List<Integer> selectedTags = tagLayout.getCheckedPositions();
            List<PhoneBookModel> models = new ArrayList<>();
            if (ListUtils.isNotEmpty(selectedTags)) {
                for (Integer position : selectedTags) {
                    models.add(phoneBookItems.get(position));
                }
            }

            models.addAll(addedPhoneBooks);
            models.addAll(selectAllBooks);

            contact.setPhoneBookModels(models);
        }
        // The remark is saved only under the phone book status flag, the same flag that shows its
        // row.
        String remarkStr = remarkEdit.getText().toString();
        //保存remark到Contact
        if (LoginManager.getInstance().hasPhoneBookStatus()) contact.setRemark(remarkStr);


        Logger.log("保存联系人信息:" + contact);
        if (!validateContact(contact)) return;
        showProgressDialog(R.string.loading);
        new BackgroundTask<Void, Integer, Integer>() {
            @Override
            protected Integer doInBackground(Void... voids) {
                // contactKey, the JSON taken at load, is sent along with the edited contact.
                int code = ContactsManager.getInstance().updateContactField(contact, contactKey);
                Logger.log("编辑Contacts返回值:" + code);
                try {
                    // The background thread waits 500 ms before returning the code; an interrupt
                    // only prints its stack trace.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return code;
            }

            @Override
            protected void onPostExecute(Integer errCode) {
                super.onPostExecute(errCode);
                closeProgressDialog();
                // 0 means saved; 4 means the save failed; 5 means an invalid number for external
                // contacts of type -1 and an invalid email for others; anything else gives the
                // generic error.
                if (errCode == 0) {
                    showToast(R.string.save_success);
                    //从详情页进入时，重新打开详情页
                    if (from == 999) {
                        // The detail page is reopened with the saved contact's id and type.
                        ContactsDetailFragment.open(activity, contact.getId(), contact.getContactsType());
                    }
                    // Only startForResult puts a request code in the extras; with 100011 the
                    // contact returns in the data extra instead of an event being posted.
                    if (requestCode == 100011) {
                        Intent intent = new Intent();
                        intent.putExtra("data", contact);
                        setResult(Activity.RESULT_OK, intent);
                    } else {
                        EventBus.getDefault().post("保存Contacts成功");
                    }
                    finish();
                } else if (errCode == 4) {
                    showToast(R.string.contact_save_failed);
                } else if (errCode == 5) {
                    if (contact.getContactsType() == -1)
                        showToast(R.string.contact_number_invalid);
                    else showToast(R.string.contact_email_invalid);
                } else {
                    Logger.log("编辑Contacts失败! errCode = " + errCode);
                    showToast(R.string.contact_save_error);
                }
            }
        }.execute();
    }

    /**
     * Passes id, type, request code and the optional number and email. The request code is also
     * stored as an extra, so a successful save can decide whether to return a result.
     */
    public static void startForResult(Activity activity, long contact_id, int type, String number, String email, int requestCode) {
        Intent intent = new Intent(activity, EditContactActivity.class);
        intent.putExtra("data", contact_id);
        intent.putExtra("type", type);
        intent.putExtra("request_code", requestCode);
        intent.putExtra("number", number);
        intent.putExtra("email", email);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The from value 999 marks the detail page as the caller.
     */
    public static void startFromDetail(Context context, long contact_id, int type) {
        Intent intent = new Intent(context, EditContactActivity.class);
        intent.putExtra("data", contact_id);
        intent.putExtra("type", type);
        intent.putExtra("from", 999);
        context.startActivity(intent);
    }

    /***
     * 携带号码打开编辑页
     */
    public static void startWithNumber(Context context, long contact_id, int type, String number) {
        // No request code or from extra is set, so a successful save posts an event and finishes.
        Intent intent = new Intent(context, EditContactActivity.class);
        intent.putExtra("data", contact_id);
        intent.putExtra("type", type);
        intent.putExtra("number", number);
        context.startActivity(intent);
    }

    @Override
    public void findView() {
        // Extras default to -1 when absent. The load stores the contact in the field instead of
        // returning it, so onPostExecute checks the field.
        intent = getIntent();
        long contact_id = intent.getLongExtra("data", -1);
        int contactType = intent.getIntExtra("type", -1);

        from = intent.getIntExtra("from", -1);

        requestCode = intent.getIntExtra("request_code", -1);
        new BackgroundTask<Void, Void, ContactsModel>() {
            @Override
            protected ContactsModel doInBackground(Void... param) {
                contact = ContactsManager.getInstance().findContactById(contact_id, contactType);
                return null;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showLoadingView();
            }

            @Override
            protected void onPostExecute(ContactsModel result) {
                super.onPostExecute(result);
                showDataView();
                if (contact == null) {
                    Logger.log("编辑Contacts 信息获取失败");
                    finish();
                    return;
                }
                // The snapshot is taken before any view exists, so it reflects the contact as
                // loaded.
                contactKey = ContactsManager.getInstance().getDataSource().toJson(contact);

                // initViews assigns views that setupFieldList uses, and setupNumberList creates
                // numberAdapter, which later clicks and saveContact use.
                setRightIv(R.drawable.ic_title_save, view -> saveContact());
                initViews();
                setupFieldList();
                setupNumberList();
            }

        }.execute();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes findView read the new extras.
        setIntent(intent);
        // A new intent reloads the contact and rebuilds the views from its extras, so the phone
        // books and tags of the contact shown before are dropped first.
        phoneBookItems.clear();
        selectAllBooks.clear();
        addedPhoneBooks.clear();
        ((TagLayout) findViewById(R.id.numbers_tags)).cleanTags();
        findView();
    }

    @Override
    public void onTagChanged(int numberPosition, int tag) {
        // -1 is the dialog's default position, and 0 is reported when no label is selected; both
        // leave the rows unchanged.
        if (numberPosition == -1 || tag == 0) {
            Logger.log("传入的位置出错了!!!");
            return;
        }
        NumberItemModel tagNumber = numberAdapter.getData().get(numberPosition);
        tagNumber.setTag(tag);
        numberAdapter.notifyItemChanged(numberPosition);
    }
}
