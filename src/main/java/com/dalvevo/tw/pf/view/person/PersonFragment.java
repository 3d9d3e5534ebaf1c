/*
 * Hosts the personal center in a child container and picks the page from the cached member info.
 * MeMacFragment is shown when that info says the user is not bound to an Efun account; MeFragment
 * is shown otherwise. Binding inside MeMacFragment calls showPerson again, which re-reads the
 * member info and replaces the page. A tap reported by MeFragment pushes UnbindFragment onto the
 * back stack. The host's arguments are copied to whichever child is shown.
 */
package com.dalvevo.tw.pf.view.person;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dalvevo.common.pf.bean.MemberInfo;
import com.dalvevo.tw.R;
import com.dalvevo.tw.pf.PlatformManager;

/**
 * 个人中心：游客显示 MeMacFragment（升级为 efun 帐号），efun 帐号显示 MeFragment；参数 "bindType" 原样传给子页面
 */
public class PersonFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout layout = new FrameLayout(inflater.getContext());
        layout.setId(R.id.pf_child_container);
        return layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only on first creation. After recreation the child fragment manager restores the
        // existing child instead.
        if (savedInstanceState == null) {
            showPerson();
        }
    }

    private void showPerson() {
        MemberInfo info = PlatformManager.getInstance().getMemberInfo();
        // Guest only when every link in the chain is present and the bound flag is false. Any
        // missing part, including null member info, falls through to MeFragment.
        boolean isGuest = info != null && info.getResult() != null && info.getResult().getUserInfo() != null
                && info.getResult().getUserInfo().getStatusInfo() != null
                && !info.getResult().getUserInfo().getStatusInfo().isIsBindEfunAccount();
        Fragment child;
        if (isGuest) {
            MeMacFragment meMacFragment = new MeMacFragment();
            // 绑定成功后切换到 efun 帐号的个人中心
            meMacFragment.setmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reruns the choice. The page switches to MeFragment only if the cached member
                    // info now reports a bound account.
                    showPerson();
                }
            });
            child = meMacFragment;
        } else {
            MeFragment meFragment = new MeFragment();
            // 点击已绑定的手机号进入解绑页面
            meFragment.setmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // addToBackStack lets Back return from the unbind page to MeFragment.
                    getChildFragmentManager().beginTransaction()
                            .replace(R.id.pf_child_container, new UnbindFragment())
                            .addToBackStack(null)
                            .commitAllowingStateLoss();
                }
            });
            child = meFragment;
        }
        // A copy is passed so parent and child never share one Bundle. With no arguments, the
        // child gets none either.
        child.setArguments(getArguments() == null ? null : new Bundle(getArguments()));
        getChildFragmentManager().beginTransaction().replace(R.id.pf_child_container, child).commitAllowingStateLoss();
    }
}
