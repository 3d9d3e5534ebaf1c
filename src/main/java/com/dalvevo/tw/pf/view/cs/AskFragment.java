/*
 * Builds and submits a customer-service question form. Once member info is available, either
 * cached in PlatformManager or fetched through the member presenter, initView inflates the form,
 * pre-fills the contact fields from the account, and asks presenters for the game/server/role data
 * and the phone area list; their callbacks fill the matching pickers. Submitting validates the
 * form, then either sends the question at once or first compresses and uploads every attached
 * picture on pool threads. It counts upload responses in responseTimes and sends the question only
 * after every picture has answered. Presenters are attached in onViewCreated and detached in
 * onDestroy, which also shuts down the upload pool.
 */
package com.dalvevo.tw.pf.view.cs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvevo.common.pf.bean.CdkgBean;
import com.dalvevo.common.pf.bean.CommonResult;
import com.dalvevo.common.pf.bean.GameServerRole;
import com.dalvevo.common.pf.bean.ImageUpLoad;
import com.dalvevo.common.pf.bean.MemberInfo;
import com.dalvevo.common.pf.bean.PhoneArea;
import com.dalvevo.common.pf.contract.CsAskContract;
import com.dalvevo.common.pf.contract.MemberInfoContract;
import com.dalvevo.common.pf.contract.PhoneAreaContract;
import com.dalvevo.common.pf.presenter.CsAskPresenter;
import com.dalvevo.common.pf.presenter.MemberInfoPresenter;
import com.dalvevo.common.pf.presenter.PhoneAreaPresenter;
import com.dalvevo.tw.R;
import com.dalvevo.tw.pf.PlatformActivity;
import com.dalvevo.tw.pf.PlatformEntity;
import com.dalvevo.tw.pf.PlatformManager;
import com.dalvevo.tw.pf.helper.ImagePicker;
import com.dalvevo.tw.pf.helper.OnRvItemClickListener;
import com.dalvevo.tw.pf.view.BaseFragment;
import com.dalvevo.tw.pf.view.FragmentObserver;
import com.dalvevo.tw.pf.view.adapter.PhotoPreviewAdapter;
import com.dalvevo.util.LogUtil;
import com.dalvevo.util.ResourceUtil;
import com.dalvevo.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * @Description 我要提问
 */

public class AskFragment extends BaseFragment implements CsAskContract.View, MemberInfoContract.View, PhoneAreaContract.View {

    /**
     * Tag for the compression and upload-progress log lines.
     */
    private static final String LOG_TAG = AskFragment.class.getSimpleName();

    /**
     * Receives "reply_click" after a question is accepted; may stay null, in which case nothing is
     * notified.
     */
    private FragmentObserver mObserver;
    private ImageView mClose;
    private TextView mTitle;
    /**
     * Container that initView fills with the inflated form; until then none of the mContentLayout
     * lookups can run.
     */
    private FrameLayout mContent;
    private RelativeLayout mContentLayout;
    private PhotoPreviewAdapter mAdapter;
    /**
     * Local pictures chosen for upload; reassigned to the adapter's list after each accepted pick
     * so submission sees what the preview shows.
     */
    private List<Uri> mImgList = new ArrayList<>();
    /**
     * Remote URLs returned by successful uploads, joined with commas into the create request.
     */
    private List<String> mImgUrl = new ArrayList<>();
    private CsAskPresenter mAskPresenter = new CsAskPresenter();
    private MemberInfoPresenter mMemberInfoPresenter = new MemberInfoPresenter();
    private PhoneAreaPresenter mPhoneAreaPresenter = new PhoneAreaPresenter();
    /**
     * Selected game, server and role codes plus the problem-type code; paramsCheck refuses to
     * submit while the first three are empty.
     */
    private String mCurrentGameCode, mCurrentServerCode, mCurrentRoleId, mProblemType;
    /**
     * Number of upload responses, successful or not, received for the current batch; compared with
     * the picture count to decide when to send the question.
     */
    private int responseTimes;
    private MemberInfo mMemberInfo;
    /**
     * Phone area entry currently chosen; supplies the validation pattern and the area code
     * prefixed to the phone number.
     */
    private PhoneArea.DataBean.AreaBean.HotBean mAreaCode;
    private PlatformEntity mPlatformEntity;
    /**
     * Upload pool, created lazily on the first batch that has pictures and reused afterwards.
     */
    private ThreadPoolExecutor executor;
    /**
     * Created together with the fragment, so posted runnables run on that thread's looper rather
     * than on the pool threads.
     */
    private Handler mHandler = new Handler();
    /**
     * Visible child menu entries found under menu id "3" and sub id "3-2" in onViewCreated.
     */
    private ArrayList<CdkgBean.DataBean.SubListBean> mSubListBeans;

    /**
     * Inflates only the shared sub-page shell (close button, title, content frame); the form
     * itself is added later by initView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.m_twpf_fragment_base_sub, container, false);
        mClose = view.findViewById(R.id.sub_close);
        mTitle = view.findViewById(R.id.sub_title);
        mContent = view.findViewById(R.id.base_sub_content);
        return view;
    }

    /**
     * Attaches all three presenters before any request is made, so their callbacks can reach this
     * view. It then reads the cached menu and member info and decides whether initView can run now
     * or must wait for setMemberInfo.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAskPresenter.attachView(this);
        mMemberInfoPresenter.attachView(this);
        mPhoneAreaPresenter.attachView(this);
        mClose.setOnClickListener(v -> getActivity().finish());
        mTitle.setText(R.string.m_twpf_cs_ask);

        mPlatformEntity = ((PlatformActivity) getActivity()).getPlatformEntity();
        mMemberInfo = PlatformManager.getInstance().getMemberInfo();
        CdkgBean cdkgBean = PlatformManager.getInstance().getCdkgBean();

        // The menu is used only when the cached bean has code "e1000" and non-null data; otherwise
        // the default title set above stays.
        if (cdkgBean != null && "e1000".equals(cdkgBean.getCode()) && cdkgBean.getData() != null) {
            List<CdkgBean.DataBean.SubListBean> menuInfo = cdkgBean.getData().getMenuInfo();
            boolean isDataVisible = cdkgBean.getData().isDVis();
            if (menuInfo != null && !menuInfo.isEmpty()) {
                for (CdkgBean.DataBean.SubListBean subListBean : menuInfo) {
                    // Searches menu id "3", then its child "3-2"; both breaks stop after the first
                    // match, so later duplicates with the same ids are ignored.
                    if ("3".equals(subListBean.getId()) && subListBean.getSubList() != null) {
                        List<CdkgBean.DataBean.SubListBean> subList = subListBean.getSubList();
                        for (CdkgBean.DataBean.SubListBean sub : subList) {
                            if ("3-2".equals(sub.getId())) {
                                mTitle.setText(sub.getName());

                                mSubListBeans = new ArrayList<>();
                                List<CdkgBean.DataBean.SubListBean> subLists = sub.getSubList();
                                for (CdkgBean.DataBean.SubListBean child : subLists) {
                                    if (child.isVis()) {
                                        // A child is kept only when it is visible, and a child
                                        // flagged by isProcess() is kept only when the data-level
                                        // isDVis() flag is also true.
                                        if (!child.isProcess() || isDataVisible) {
                                            mSubListBeans.add(child);
                                        }
                                    }
                                }
                                break;
                            }
                        }
                        break;
                    }
                }
            }
        }
        // Without a usable cached result the form is not built here; setMemberInfo calls initView
        // once the request answers.
        if (mMemberInfo == null || mMemberInfo.getResult() == null) {
            mMemberInfoPresenter.getMemberInfo("3.5.14", mPlatformEntity.getLoginType(),
                    mPlatformEntity.getRoleId(), mPlatformEntity.getServerCode(), mPlatformEntity.getSign(),
                    mPlatformEntity.getTimestamp(), mPlatformEntity.getUid());
        } else {
            initView();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mAskPresenter.detachView();
        mMemberInfoPresenter.detachView();
        mPhoneAreaPresenter.detachView();
        // The pool exists only if a batch with pictures was submitted; shutdown lets
        // already-queued work finish but accepts no new tasks.
        if (executor != null) {
            executor.shutdown();
        }
    }

    /**
     * Callback for the member request from onViewCreated. A null bean or null result closes the
     * whole activity. A valid one is cached in PlatformManager for later openings and then builds
     * the form.
     */
    @Override
    public void setMemberInfo(MemberInfo memberInfo) {
        if (memberInfo == null || memberInfo.getResult() == null) {
            LogUtil.e("memberInfo is null");
            getActivity().finish();
        } else {
            mMemberInfo = memberInfo;
            PlatformManager.getInstance().setMemberInfo(memberInfo);
            initView();
        }
    }

    /**
     * Adds the question form to the content frame and wires its widgets. Both presenter requests
     * are made here, so their callbacks, which look up views in mContentLayout, always arrive
     * after the layout exists. initPhone and initEmail read mMemberInfo, which is set on both
     * paths that reach this method.
     */
    private void initView() {
        mContentLayout = (RelativeLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.m_twpf_cs_ask, null);
        mContent.addView(mContentLayout);

        TextView problemType = mContentLayout.findViewById(R.id.cs_ask_qs_type);
        initProblemType(problemType);

        mAskPresenter.findGameServerRole("3.5.14", mPlatformEntity.getServerCode(),
                mPlatformEntity.getSign(), mPlatformEntity.getTimestamp(), mPlatformEntity.getUid());

        mPhoneAreaPresenter.getAreaCode("tn");

        TextView edPhone = mContentLayout.findViewById(R.id.cs_ask_ed_phone);
        ImageView phoneCancel = mContentLayout.findViewById(R.id.cs_ask_phone_cancel);
        initPhone(edPhone, phoneCancel);

        TextView edEmail = mContentLayout.findViewById(R.id.cs_ask_ed_email);
        ImageView emailCancel = mContentLayout.findViewById(R.id.cs_ask_email_cancel);
        initEmail(edEmail, emailCancel);

        // Picking adds to the preview list; the confirm button goes through validation before
        // anything is sent.
        mContentLayout.findViewById(R.id.cs_qs_upload_btn).setOnClickListener(v -> selectPicture());

        mContentLayout.findViewById(R.id.cs_ask_confirm_btn).setOnClickListener(v -> paramsCheck());

        RecyclerView rvContent = mContentLayout.findViewById(R.id.cs_qs_rv_content);
        rvContent.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // Tapping a preview removes that picture; the placeholder image is shown again only when
        // no picture is left.
        mAdapter = new PhotoPreviewAdapter(getContext(), mImgList);
        mAdapter.setListener(new OnRvItemClickListener() {
            @Override
            public void onClick(View v, int pos) {
                mAdapter.removeData(pos);
                if (mAdapter.getPhotoList().isEmpty()) {
                    mContentLayout.findViewById(R.id.cs_qs_shot_pic).setVisibility(View.VISIBLE);
                } else {
                    mContentLayout.findViewById(R.id.cs_qs_shot_pic).setVisibility(View.GONE);
                }
            }
        });
        rvContent.setAdapter(mAdapter);
    }

    /**
     * Opens the batch picker. A pick is accepted only whole: 3 pictures already shown plus 3 newly
     * picked gives 6, which is over 5, so a warning is shown and none of the 3 are added.
     */
    private void selectPicture() {
        ImagePicker.getInstance().csBatchPick(new ImagePicker.ImgCallback() {

            @Override
            public void onSuccess(List<Uri> datas) {
                // The limit counts pictures already in the adapter plus the new batch, so the
                // total never exceeds five.
                if (mAdapter.getPhotoList().size() + datas.size() > 5) {
                    toast(R.string.m_twpf_cs_ask_upload_warning);
                } else {
                    // A new selection starts a fresh response count for the next upload batch.
                    responseTimes = 0;
                    mAdapter.addData(datas);
                    mContentLayout.findViewById(R.id.cs_qs_shot_pic).setVisibility(View.GONE);
                    // Keeps mImgList pointing at the adapter's list so paramsCheck decides between
                    // direct submit and upload from what the preview shows.
                    mImgList = mAdapter.getPhotoList();
                }
            }
        });
    }


    /**
     * Runs once per uploaded picture. Every non-null response counts, but only code "1000" adds a
     * URL, so a failed picture is left out of the question without blocking it. When the count
     * reaches the picture count, for example the third response for three pictures, the question
     * is sent.
     */
    @Override
    public void setImageUpLoadResult(ImageUpLoad upLoad) {
        if (upLoad == null) {
            return;
        }
        // Counted before the success check so failed uploads still move the batch toward
        // completion.
        responseTimes++;
        if ("1000".equals(upLoad.getCode())) {
            mImgUrl.add(upLoad.getImgUrl());
        } else {
            toast(upLoad.getMessage());
        }
        LogUtil.d(LOG_TAG, "当前响应数：" + responseTimes);
        LogUtil.d(LOG_TAG, "当前上传图片的数量：" + mAdapter.getPhotoList().size());
        if (mAdapter.getPhotoList().size() == responseTimes) {
            submitProblem();
        }
    }

    /**
     * Loads the picture at full size and scales it down when the sum of its width and height is
     * over 2000. It returns null when loading fails or throws, and the caller then skips that
     * picture's upload and counts it as answered.
     */
    private Bitmap compressPhoto(Uri uri) {
        try {
            Bitmap rawBitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), uri);
            if (rawBitmap == null) {
                return null;
            }
            LogUtil.i(LOG_TAG, "压缩前，大小：" + (rawBitmap.getByteCount() / 1024) + "K ，宽：" + rawBitmap.getWidth() + " ，高：" + rawBitmap.getHeight());
            Bitmap bitmap = rawBitmap;
            // Work starts from the original dimensions. For 3000 by 2000, each step multiplies by
            // 0.9 and truncates to int: 2700x1800, 2430x1620, and so on down to 1160x773, whose
            // sum 1933 ends the loop.
            int scaleWidth = rawBitmap.getWidth();
            int scaleHeight = rawBitmap.getHeight();
            // shrink by 10% steps until width + height is at most 2000
            while (scaleWidth + scaleHeight > 2000) {
                // The compound assignment converts the double product back to int, so every step
                // truncates; that is why the example ends at 1160 and 773 rather than exact
                // tenths.
                scaleWidth *= 0.9;
                scaleHeight *= 0.9;
            }
            // A bitmap already within the limit never enters the loop, keeps its size, and is
            // returned unchanged.
            if (scaleWidth < rawBitmap.getWidth() && scaleHeight < rawBitmap.getHeight()) {
                bitmap = Bitmap.createScaledBitmap(rawBitmap, scaleWidth, scaleHeight, true);
            }
            LogUtil.i(LOG_TAG, "压缩后，大小：" + (bitmap.getByteCount() / 1024) + "K ，宽：" + bitmap.getWidth() + " ，高：" + bitmap.getHeight());
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Handles the confirm button. It checks game, server, role and content in that order and shows
     * one toast for the first failure. It then requires a phone or an email and checks the format
     * of any contact that differs from the account's stored one. Finally it either submits or
     * uploads pictures first.
     */
    private void paramsCheck() {
        // Ignores a second tap that comes too soon, so one question is not sent twice.
        if (isFastDoubleClick()) {
            return;
        }
        String content = ((TextView) mContentLayout.findViewById(R.id.cs_ask_ed_content)).getText().toString().trim();
        String phone = ((TextView) mContentLayout.findViewById(R.id.cs_ask_ed_phone)).getText().toString().trim();
        String email = ((TextView) mContentLayout.findViewById(R.id.cs_ask_ed_email)).getText().toString().trim();
        if (TextUtils.isEmpty(mCurrentGameCode)) {
            toast(R.string.m_twpf_cs_toast_empty_game);
            return;
        } else if (TextUtils.isEmpty(mCurrentServerCode)) {
            toast(R.string.m_twpf_cs_toast_empty_server);
            return;
        } else if (TextUtils.isEmpty(mCurrentRoleId)) {
            toast(R.string.m_twpf_cs_toast_empty_role);
            return;
        } else if (TextUtils.isEmpty(content)) {
            toast(R.string.m_twpf_cs_toast_empty_content);
            return;
        }
        // Member info supplies the stored contacts and the token used below, so submission stops
        // silently without it.
        if(mMemberInfo == null){
            return;
        }

        if (TextUtils.isEmpty(phone) && TextUtils.isEmpty(email)) {
            toast(R.string.m_twpf_ask_tips_contact);
            return;
        }
        MemberInfo.ResultBean.UserInfoBean userInfoBean = mMemberInfo.getResult().getUserInfo();
        // Each level of the member result is checked before the stored contacts are read.
        MemberInfo.ResultBean.UserInfoBean.PhoneInfoBean phoneInfo = userInfoBean == null ? null : userInfoBean.getPhoneInfo();
        MemberInfo.ResultBean.UserInfoBean.EmailInfoBean emailInfo = userInfoBean == null ? null : userInfoBean.getEmailInfo();
        // A phone equal to the account's stored phone skips the pattern check; any other number
        // must match the selected area's pattern, when one is set and non-empty.
        if (!TextUtils.isEmpty(phone) && (phoneInfo == null || !phone.equals(phoneInfo.getPhone()))) {
            if (mAreaCode != null) {
                if (!TextUtils.isEmpty(mAreaCode.getPattern()) && !phone.matches(mAreaCode.getPattern())) {
                    toast(R.string.m_twpf_toast_error_phone_type);
                    return;
                }
            }
        }
        // Same rule as the phone: only an email that differs from the stored one is checked.
        if (!TextUtils.isEmpty(email) && (emailInfo == null || !email.equals(emailInfo.getEmail()))) {
            if (!email.matches("^[\\w-]+(\\.[\\w-]+)*@[\\w-]+(\\.[\\w-]+)+$")) {
                toast(R.string.m_twpf_email_error);
                return;
            }
        }
        // With no pictures the question goes out at once; otherwise it is sent from
        // setImageUpLoadResult after the last upload answers.
        if (mImgList.isEmpty()) {
            submitProblem();
        } else {
            // Reset before uploading so the count compared in setImageUpLoadResult starts from
            // zero for this batch.
            responseTimes = 0;
            submitPhoto(mImgList);
        }
    }

    /**
     * Reads the form again at send time and builds the create request. The abstract is at most the
     * first 14 characters of the content, so a 20-character text sends only its first 14. Uploaded
     * URLs are joined with a trailing comma, for example "u1,u2,". The phone is sent as the
     * selected area code, a hyphen, and the typed number, or as the number alone while no area is
     * selected.
     */
    private void submitProblem() {
        String content = ((TextView) mContentLayout.findViewById(R.id.cs_ask_ed_content)).getText().toString().trim();
        String phone = ((TextView) mContentLayout.findViewById(R.id.cs_ask_ed_phone)).getText().toString().trim();
        String email = ((TextView) mContentLayout.findViewById(R.id.cs_ask_ed_email)).getText().toString().trim();
        String role = ((TextView) mContentLayout.findViewById(R.id.cs_ask_qs_role)).getText().toString().trim();
        String contentAbstract = content;
        if (content.length() > 14) {
            contentAbstract = content.substring(0, 14);
        }
        // Token and wechat come from the member result, not from the form.
        String token = mMemberInfo.getResult().getToken();
        String wechat = mMemberInfo.getResult().getUserInfo() == null ? "" : mMemberInfo.getResult().getUserInfo().getWechat();
        StringBuilder stringBuilder = new StringBuilder();
        for (String img : mImgUrl) {
            stringBuilder.append(img).append(",");
        }
        mImgUrl.clear();
        mAskPresenter.csCreate(email, (mAreaCode == null ? "" : mAreaCode.getAreaCode() + "-") + phone, stringBuilder.toString(), mProblemType,
                contentAbstract, content, mCurrentRoleId, role, mCurrentServerCode, token, wechat);
    }

    /**
     * Compresses and encodes each picture on its own pool thread, then posts the upload request
     * back to mHandler's thread. The pool is built only once, so its core size comes from the
     * first batch. Because of the SynchronousQueue and the unbounded maximum, every task gets a
     * thread immediately instead of waiting in a queue.
     */
    private void submitPhoto(List<Uri> list) {
        if (executor == null) {
            executor = new ThreadPoolExecutor(list.size() + 1,
                    Integer.MAX_VALUE,
                    60L,
                    TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>(),
                    new ThreadFactory() {
                        @Override
                        public Thread newThread(Runnable r) {
                            Thread thread = Executors.defaultThreadFactory().newThread(r);
                            // Pool threads run at priority 9 and as daemons, and their uncaught
                            // errors are only logged.
                            thread.setPriority(9);
                            thread.setDaemon(true);
                            thread.setUncaughtExceptionHandler(
                                    new Thread.UncaughtExceptionHandler() {
                                        @Override
                                        public void uncaughtException(Thread t, Throwable e) {
                                            LogUtil.e(String.format("Thread [%s] with error [%s]", t.getName(),
                                                    e.getMessage()));
                                        }
                                    });
                            return thread;
                        }
                    },
                    //无法执行的任务直接丢弃
                    new RejectedExecutionHandler() {
                        @Override
                        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                        }
                    });
        }
        for (int i = 0; i < list.size(); i++) {
            Uri uri = list.get(i);
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Compression and hex encoding run off the handler's thread. A null bitmap
                        // posts no upload but still counts as an answer with no URL.
                        Bitmap bitmap = compressPhoto(uri);
                        if (bitmap != null) {
                            // The upload name is the MD5 of the bitmap's toString() text; the
                            // payload is the bitmap's bytes as a hex string.
                            String name = StringUtil.getMD5(bitmap.toString());
                            String data = ImagePicker.byte2hex(ImagePicker.getInstance().bitmap2Bytes(bitmap));
                            LogUtil.i(LOG_TAG, data);
                            // The presenter call is posted to mHandler instead of being made from
                            // the pool thread.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mAskPresenter.imageUploadByChar("pftn", name, data, mPlatformEntity.getUid(),
                                            mPlatformEntity.getSign(), mPlatformEntity.getTimestamp(), "3.5.14");
                                }
                            });
                        } else {
                            mHandler.post(() -> setImageUpLoadResult(new ImageUpLoad()));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

        }
    }

    /**
     * Shows the server message whatever the result code. Only code "1000" clears the question text
     * and tells the observer to switch with "reply_click". The phone, email and picture list are
     * left as they were.
     */
    @Override
    public void csCreateResult(CommonResult result) {
        if (result == null) {
            return;
        }
        toast(result.getMessage());
        if ("1000".equals(result.getCode())) {
            // 提交成功
            ((TextView) mContentLayout.findViewById(R.id.cs_ask_ed_content)).setText("");
            if (mObserver != null) {
                mObserver.onEvent("reply_click");
            }
        }
    }

    /**
     * A failed request resets the upload counter so the next attempt starts from zero.
     */
    @Override
    public void createFailed(String msg) {
        responseTimes = 0;
    }

    /**
     * Fills the problem-type picker from two string arrays read side by side: the label at an
     * index pairs with the code at the same index. Nothing is set up unless both arrays are
     * non-empty and equally long. The first pair is selected by default, so mProblemType is set
     * before any submission.
     */
    private void initProblemType(TextView problemType) {
        try {
            String[] texts = getResources().getStringArray(R.array.m_twpf_cs_params_ask);
            String[] codes = getResources().getStringArray(R.array.m_twpf_cs_params_ask_code);
            if (texts != null && codes != null && texts.length > 0 && texts.length == codes.length) {
                problemType.setText(texts[0]);
                mProblemType = codes[0];
                // Choosing item which updates both the label and the matching code.
                problemType.setOnClickListener(v -> {
                    new AlertDialog.Builder(getContext())
                            .setItems(texts, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    problemType.setText(texts[which]);
                                    mProblemType = codes[which];
                                }
                            }).show();
                });
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Callback for the area-code request. A missing or empty hot list is replaced with two
     * built-in entries, keyed 886 and 852, each with its own phone pattern and a localized name.
     * The hot list, either received or built-in, is passed to the area picker.
     */
    @Override
    public void setAreaCode(PhoneArea phoneArea) {
        if (phoneArea == null || phoneArea.getData() == null || phoneArea.getData().getArea() == null ||
                phoneArea.getData().getArea().getHot() == null || phoneArea.getData().getArea().getHot().size() < 1) {
            phoneArea = new PhoneArea();
            phoneArea.setData(new PhoneArea.DataBean());
            phoneArea.getData().setArea(new PhoneArea.DataBean.AreaBean());
            phoneArea.getData().getArea().setHot(new ArrayList<>());
            PhoneArea.DataBean.AreaBean.HotBean twBean = new PhoneArea.DataBean.AreaBean.HotBean();
            twBean.setAreaKey("886");
            twBean.setPattern("^0{0,1}[6,7,9](?:\\d{7}|\\d{8}|\\d{10})$");
            twBean.setAreaName(ResourceUtil.getStringByName(getContext(), "e_twui4_bind_tw_code"));
            phoneArea.getData().getArea().getHot().add(twBean);
            PhoneArea.DataBean.AreaBean.HotBean hkBean = new PhoneArea.DataBean.AreaBean.HotBean();
            hkBean.setAreaKey("852");
            hkBean.setPattern("^0{0,1}[1,5,6,9](?:\\d{7}|\\d{8}|\\d{12})$");
            hkBean.setAreaName(ResourceUtil.getStringByName(getContext(), "e_twui4_bind_hk_code"));
            phoneArea.getData().getArea().getHot().add(hkBean);
        }
        initPhoneArea(phoneArea.getData().getArea().getHot());
    }

    /**
     * Builds the area picker and picks a default. If the account phone is marked as authenticated,
     * the entry whose area code equals the phone's area code is chosen; if none matches, mAreaCode
     * keeps whatever it had. Otherwise the first entry whose area key equals "886", ignoring case,
     * is chosen, falling back to the first entry of the list.
     */
    private void initPhoneArea(List<PhoneArea.DataBean.AreaBean.HotBean> list) {
        TextView phoneArea = mContentLayout.findViewById(R.id.cs_ask_phone_area);
        if (list == null || list.isEmpty()) {
            return;
        }
        // Labels are the area names in list order, so picker index which maps straight back to
        // list.get(which).
        String[] texts = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            texts[i] = list.get(i).getAreaName();
        }
        phoneArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(getContext())
                        .setItems(texts, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                phoneArea.setText(texts[which]);
                                mAreaCode = list.get(which);
                            }
                        }).show();
            }
        });
        // Each level of the member result is checked before the phone info is read.
        MemberInfo.ResultBean.UserInfoBean.PhoneInfoBean phoneInfoBean = null;
        if (mMemberInfo != null
                && mMemberInfo.getResult() != null
                && mMemberInfo.getResult().getUserInfo() != null) {
            phoneInfoBean = mMemberInfo.getResult().getUserInfo().getPhoneInfo();
        }
        if (phoneInfoBean != null && phoneInfoBean.isIsAuthPhone()) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getAreaCode().equals(phoneInfoBean.getAreaCode())) {
                    phoneArea.setText(list.get(i).getAreaName());
                    mAreaCode = list.get(i);
                    break;
                }
            }
        } else {
            PhoneArea.DataBean.AreaBean.HotBean tw = list.get(0);
            for (PhoneArea.DataBean.AreaBean.HotBean hotBean : list) {
                if ("886".equalsIgnoreCase(hotBean.getAreaKey())) {
                    tw = hotBean;
                    break;
                }
            }
            phoneArea.setText(tw.getAreaName());
            mAreaCode = tw;
        }
    }


    /**
     * Pre-fills the phone field with the account phone when there is one. The clear button is
     * shown only while the field holds text, and tapping it empties the field and hides the
     * button.
     */
    private void initPhone(TextView editPhone, ImageView ivClose) {
        ivClose.setVisibility(View.GONE);
        MemberInfo.ResultBean.UserInfoBean.PhoneInfoBean phoneInfoBean = null;
        if (mMemberInfo != null
                && mMemberInfo.getResult() != null
                && mMemberInfo.getResult().getUserInfo() != null) {
            phoneInfoBean = mMemberInfo.getResult().getUserInfo().getPhoneInfo();
        }
        if (phoneInfoBean != null  && !TextUtils.isEmpty(phoneInfoBean.getPhone())) {
            editPhone.setText(phoneInfoBean.getPhone());
            ivClose.setVisibility(View.VISIBLE);
        }

        editPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the clear button in step with typing: visible for any non-empty text,
                // hidden when the field is emptied.
                if(s.length()>0){
                    ivClose.setVisibility(View.VISIBLE);
                }else {
                    ivClose.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editPhone.setText("");
                ivClose.setVisibility(View.GONE);
            }
        });


    }

    /**
     * Same behaviour as initPhone for the email field, pre-filled from the account's email info.
     */
    private void initEmail(TextView editMail, ImageView ivClose) {
        ivClose.setVisibility(View.GONE);
        MemberInfo.ResultBean.UserInfoBean.EmailInfoBean emailInfoBean = null;
        if (mMemberInfo != null
                && mMemberInfo.getResult() != null
                && mMemberInfo.getResult().getUserInfo() != null) {
            emailInfoBean = mMemberInfo.getResult().getUserInfo().getEmailInfo();
        }
        if (emailInfoBean != null  && !TextUtils.isEmpty(emailInfoBean.getEmail())) {
            editMail.setText(emailInfoBean.getEmail());
            ivClose.setVisibility(View.VISIBLE);
        }

        editMail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length()>0){
                    ivClose.setVisibility(View.VISIBLE);
                }else {
                    ivClose.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editMail.setText("");
                ivClose.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Callback for the game/server/role request; only code "1000" fills the fields. The game and
     * server codes come from the platform entity, not from the response. With no roles,
     * mCurrentRoleId stays empty and paramsCheck blocks submission.
     */
    @Override
    public void setGameServerRole(GameServerRole role) {
        if (role == null) {
            return;
        }
        if ("1000".equals(role.getCode())) {

            ((TextView) mContentLayout.findViewById(R.id.cs_ask_qs_game)).setText(role.getGameName());
            ((TextView) mContentLayout.findViewById(R.id.cs_ask_qs_server)).setText(role.getServerName());
            mCurrentGameCode = mPlatformEntity.getGameCode();
            mCurrentServerCode = mPlatformEntity.getServerCode();
            if (role.getList() != null && role.getList().size() > 0) {
                TextView textView = mContentLayout.findViewById(R.id.cs_ask_qs_role);
                // A single role is selected directly and its role id is stored as a string.
                if (role.getList().size() == 1) {
                    textView.setText(role.getList().get(0).getName());
                    mCurrentRoleId = role.getList().get(0).getRoleid() + "";
                } else if (role.getList().size() > 1) {
                    String[] texts = new String[role.getList().size()];
                    String[] codes = new String[role.getList().size()];
                    // Names and role ids go into parallel arrays so the picked index gives both
                    // the label and the id.
                    for (int i = 0; i < role.getList().size(); i++) {
                        texts[i] = role.getList().get(i).getName();
                        codes[i] = role.getList().get(i).getRoleid() + "";
                    }
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new AlertDialog.Builder(getContext())
                                    .setItems(texts, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            textView.setText(texts[which]);
                                            mCurrentRoleId = codes[which];
                                        }
                                    }).show();
                        }
                    });
                    // With several roles the picker opens immediately so a role is chosen before
                    // the form is used.
                    textView.performClick();
                }
            }
        }
    }

    /**
     * Set by the host; after a successful submission it receives "reply_click".
     */
    public void setObserver(FragmentObserver observer) {
        this.mObserver = observer;
    }
}
