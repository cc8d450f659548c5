/*
 * Lets the user build a list of phone numbers that will receive a chosen ring, then hands that
 * list on to a payment screen. The ring file path arrives as an intent extra from launch, and a
 * background thread checks its duration to set ringValid. RingAdapter shows ringUsers and reports
 * footer, edit and delete clicks, which open the add/edit dialog or change the list directly.
 * Numbers can be typed in or picked from contacts; the picked number is written into whichever
 * add/edit dialog is currently held in the dialog field. The complete button checks the list and
 * ringValid, posts a sticky event and swaps RingPayFragment into frame_content.
 */
package com.jalsator.wzzyy.fragment.mine;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.dou361.dialogui.DialogUIUtils;
import com.jalsator.wzzyy.DividerItemDecoration;
import com.jalsator.wzzyy.MoreAboutActivity;
import com.jalsator.wzzyy.MyApplication;
import com.jalsator.wzzyy.R;
import com.jalsator.wzzyy.adapter.RingAdapter;
import com.jalsator.wzzyy.entry.PayRingEvent;
import com.jalsator.wzzyy.entry.RingUser;
import com.jalsator.wzzyy.newpkg.ApiUrls;
import com.jalsator.wzzyy.newpkg.activity.BaseActivity;
import com.jalsator.app.tool.cache.PreferenceHelper;
import com.jalsator.wzzyy.tool.log.MyLog;
import com.jalsator.wzzyy.util.GeneralUtils;
import com.jalsator.wzzyy.util.ToastUtil;
import com.garvolin.mylibraryingithub.SpUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class SetCailingActivity extends BaseActivity {
    RecyclerView recyclerView;
    TextView titleView;
    ImageView rightIcon;
    LinearLayout backLayout;

    /**
     * Shared by reference with RingAdapter: every add, edit and delete changes this list in place
     * and then calls adapter.refresh() so the rows follow.
     */
    private ArrayList<RingUser> ringUsers;
    private RingAdapter adapter;
    /**
     * Filled from the "ring_path" extra that launch puts on the intent; checkRingDuration reads
     * it, so it must be set before that check starts.
     */
    private String ringPath;
    /**
     * Holds the most recently opened add/edit dialog; onActivityResult looks up the number field
     * in it to fill in a picked contact.
     */
    private Dialog dialog;
    private MediaPlayer player;
    private Button completeButton;
    /**
     * Starts true, so the complete button passes this check until the background duration check
     * has run and possibly set it to false.
     */
    private boolean ringValid = true;
    private static final String TAG = SetCailingActivity.class.getSimpleName();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setcailing;
    }

    /**
     * Loads ringPath into a MediaPlayer on a new thread so that the blocking prepare() stays off
     * the UI thread, then sets ringValid from the duration.
     */
    private void checkRingDuration() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (player == null) {
                    player = new MediaPlayer();
                }
                try {
                    player.setDataSource(ringPath);
                    player.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                int duration = player.getDuration();
                // Integer division truncates the milliseconds: 58999 ms gives 58 and counts as
                // valid, while 59000 ms gives 59 and sets ringValid to false.
                if (duration / 1000 <= 58) {
                    ringValid = true;
                } else {
                    ringValid = false;
                }
            }
        }).start();
    }

    @Override
    public void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.ring_user_rv);
        titleView = (TextView) findViewById(R.id.tv_title);
        rightIcon = (ImageView) findViewById(R.id.iv_right);
        completeButton = (Button) findViewById(R.id.comp_btn);
        backLayout = (LinearLayout) findViewById(R.id.ll_back);
        rightIcon.setOnClickListener(this);
        completeButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        rightIcon.setVisibility(View.VISIBLE);
        rightIcon.setImageResource(R.mipmap.hint);
        // Created before the adapter so that the adapter and this activity work on the same list
        // instance.
        ringUsers = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new DividerItemDecoration(
                MyApplication.context, LinearLayoutManager.VERTICAL));
        adapter = new RingAdapter(this, ringUsers);
        recyclerView.setAdapter(adapter);
        titleView.setText("选择彩铃用户");

        // A stored flag makes the hint dialog open by itself only on the first visit; after that
        // it opens only from the right icon.
        if (!new PreferenceHelper(this, "setCaillingDialog").getBoolean("setCaillingDialog", false)) {
            new PreferenceHelper(this, "setCaillingDialog").putBoolean("setCaillingDialog", true);
            showHintDialog();
        }

    }

    @Override
    protected void setupListeners() {
        adapter.setFooterClickListener(new RingAdapter.OnFooterClickListener() {
            @Override
            public void onFooterClick() {
                if (ContextCompat.checkSelfPermission(MyApplication.context,
                        Manifest.permission.READ_CONTACTS)
                        != PackageManager.PERMISSION_GRANTED) {
                    // Request code 1 is the one onRequestPermissionsResult checks before it opens
                    // the add dialog.
                    ActivityCompat.requestPermissions(SetCailingActivity.this,
                            new String[]{Manifest.permission.READ_CONTACTS}, 1);
                } else {
                    // -1 tells showAddDialog to append a new entry instead of editing an existing
                    // one.
                    showAddDialog(-1);
                }
            }
        });

        adapter.setEditListener(new RingAdapter.OnEditListener() {
            @Override
            public void onEdit(int position) {
                showAddDialog(position);
            }
        });

        adapter.setDeleteListener(new RingAdapter.OnDeleteListener() {
            @Override
            public void onDelete(int position) {
                // position is an index into ringUsers as reported by the adapter, so it must match
                // the list order the adapter shows.
                ringUsers.remove(position);
                adapter.refresh();
            }
        });
        // Started once the listeners are set up; the result lands in ringValid some time later.
        checkRingDuration();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        ringPath = intent.getStringExtra("ring_path");
    }

    /**
     * An empty or null path shows a toast and starts nothing, so the activity is only opened with
     * a non-empty ring_path extra.
     */
    public static void launch(Activity activity, String ringPath) {
        if (TextUtils.isEmpty(ringPath)) {
            Toast.makeText(activity, "请选择铃音", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(activity, SetCailingActivity.class);
            intent.putExtra("ring_path", ringPath);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_right:
                showHintDialog();
                break;

            case R.id.comp_btn:
                // An empty list blocks the step with a toast, so at least one number must be added
                // before continuing.
                if (GeneralUtils.isEmptyCollection(ringUsers)) {
                    ToastUtil.show(this, "请至少添加一个号码");
                    return;
                }
                if (!ringValid) {
                    Toast.makeText(this, "彩铃总时长不能超过60秒!", Toast.LENGTH_LONG).show();
                    return;
                }
                // Posted as sticky so that the event stays available to subscribers that register
                // after this post, such as the fragment added next.
                EventBus.getDefault().postSticky(new PayRingEvent(ringUsers, ringPath));
                // The fragment is added to the back stack, so Back returns to this list with its
                // entries intact.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.frame_content, new RingPayFragment())
                        .addToBackStack(null)
                        .commit();
                break;

            case R.id.ll_back:
                this.finish();
                break;

            default:
                break;
        }
    }

    /**
     * Inflates the hint layout into a custom alert, fills in the current price and turns part of
     * the "more about" text into a link to MoreAboutActivity.
     */
    private void showHintDialog() {
        View view = View.inflate(this, R.layout.dialog_set_cail_hint, null);
        final Dialog dialog = DialogUIUtils.showCustomAlert(this, view).show();
        TextView more = ButterKnife.findById(view, R.id.tv_more_about);
        TextView okTV = ButterKnife.findById(view, R.id.ok_tv);
        TextView hintTV = (TextView) view.findViewById(R.id.hint_content);
        String ringPrice = SpUtils.getInstance().getString(ApiUrls.ringPriceKey);
        String hint = hintTV.getText().toString();
        // Every occurrence of the literal text 9.8 in the layout's hint is replaced by the price
        // string stored under ApiUrls.ringPriceKey.
        hint = hint.replace("9.8", ringPrice);
        hintTV.setText(hint);
        okTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        SpannableString spannableString = new SpannableString(getString(R.string.more_about));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                int color = Color.parseColor("#fc4545");
                ds.setColor(color);
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(SetCailingActivity.this, MoreAboutActivity.class);
                SetCailingActivity.this.startActivity(intent);
            }
        };
        // Only characters 5 up to, but not including, 18 of the more_about string get the red
        // underlined clickable style.
        spannableString.setSpan(clickableSpan, 5, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A transparent highlight keeps the link from showing a coloured background when it is
        // tapped.
        more.setHighlightColor(Color.TRANSPARENT);
        more.setText(spannableString);
        // LinkMovementMethod is needed for the TextView to pass taps on to the ClickableSpan.
        more.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        MyLog.info(TAG, "onRequestPermissionsResult: ");
        // Only request code 1 with a granted first result opens the add dialog; a denial or any
        // other code shows the "enable contacts permission" toast.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showAddDialog(-1);
        } else {
            ToastUtil.show(this, "请开启读取联系人权限");
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * @param position add->-1 modify->position
     */
    public void showAddDialog(final int position) {
        // position -1 opens an empty dialog that appends a number, and any other value opens it
        // filled with that entry for editing; the new Dialog replaces the one held in the dialog
        // field.
        dialog = new Dialog(this, R.style.BottomDialog);
        dialog.setContentView(R.layout.dialog_addcailing);
        dialog.show();
        TextView hintView = (TextView) dialog.findViewById(R.id.hint_tv);
        final EditText numEdit = (EditText) dialog.findViewById(R.id.dialog_cailing_num);
        TextView selectView = (TextView) dialog.findViewById(R.id.dialog_cailing_choose);
        TextView confirmView = (TextView) dialog.findViewById(R.id.dialog_cailing_ok);
        TextView cancelView = (TextView) dialog.findViewById(R.id.dialog_cailing_cancel);
        if (position != -1) {
            hintView.setText("编辑手机号");
            numEdit.setText(ringUsers.get(position).getPhoneNum());
        }

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneNum = numEdit.getText().toString();
                // A number that passes GeneralUtils.isPhoneNumber is first compared with every
                // existing entry; a match shows a toast and blocks the change.
                if (GeneralUtils.isPhoneNumber(phoneNum)) {
                    boolean contain = false;
                    for (int i = 0; i < ringUsers.size(); i++) {
                        if (ringUsers.get(i).getPhoneNum().equals(phoneNum)) {
                            ToastUtil.show(SetCailingActivity.this, "该手机号已添加");
                            contain = true;
                            break;
                        }
                    }
                    if (position == -1) {
                        if (!contain) {
                            ringUsers.add(new RingUser(phoneNum));
                            adapter.refresh();
                        }
                    } else if (!contain) {
                        ringUsers.remove(position);
                        ringUsers.add(position, new RingUser(phoneNum));
                        adapter.refresh();
                    }
                    // The dialog closes for any valid number, even when a duplicate stopped the
                    // change; an invalid number keeps it open with a toast.
                    dialog.dismiss();
                } else {
                    ToastUtil.show(SetCailingActivity.this, "请输入正确的手机号码");
                }
            }
        });
        selectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickContact();
            }
        });
    }

    /**
     * Request code 100 is the one onActivityResult checks before it reads the chosen contact.
     */
    public void pickContact() {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 100) {
            ContentResolver cr = getContentResolver();
            // The returned URI names one contact; its _id column is then used to find that
            // contact's phone rows.
            Cursor contactCursor = managedQuery(data.getData(), null, null, null, null);
            MyLog.info(TAG, "onActivityResult: " + (contactCursor == null));
            if (contactCursor.moveToFirst()) {
                String id = contactCursor.getString(contactCursor.getColumnIndex(
                        ContactsContract.CommonDataKinds.Phone._ID));
                //查找号码，即 contactId == phoneId
                Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                String phoneNum = "";
                // When a contact has several numbers, each row overwrites the last, so the final
                // row wins; spaces are stripped so the format check can match.
                while (phone.moveToNext()) {
                    phoneNum = phone.getString(phone.getColumnIndex(
                            ContactsContract.CommonDataKinds.Phone.NUMBER));
                    phoneNum = phoneNum.replaceAll(" ", "");
                }
                // pickContact is only reachable from inside the add/edit dialog, so dialog points
                // to the dialog that started the pick.
                EditText numEdit = (EditText) dialog.findViewById(R.id.dialog_cailing_num);
                numEdit.setText(phoneNum);
            } else {
                // An empty cursor is treated as missing contacts permission, and the user is told
                // to enable it in settings.
                Toast.makeText(this, "请设置-应用权限开启读取联系人权限", Toast.LENGTH_LONG).show();
            }
        }
    }
}
