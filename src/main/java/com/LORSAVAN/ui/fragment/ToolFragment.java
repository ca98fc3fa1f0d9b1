package com.LORSAVAN.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.LORSAVAN.BaseFragment;
import com.LORSAVAN.databinding.FragmentToolBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Page host for the two tool screens. It keeps the tab labels, the sliding indicator and the pager
 * in step.
 */
public class ToolFragment extends BaseFragment {

    private FragmentToolBinding binding;
    private View view;
    private int mWidth;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The root view is kept across onCreateView calls so that initView runs only once. A view
        // can have only one parent, so it is detached from its old parent before being returned
        // again.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {

            binding = FragmentToolBinding.inflate(getLayoutInflater());
            view = binding.getRoot();

            initView();

        }

        return view;

    }

    private void initView() {

        binding.tvToolMaxTitle.setTypeface(getFonts_Puhuitis());
        binding.tvToolsMinTitle.setTypeface(getFonts_Puhuitis());
        binding.tvToolCan.setTypeface(getFonts_Puhuitis());
        binding.tvToolZun.setTypeface(getFonts_Puhuitis());

        binding.tvToolCan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.vpToolPage.setCurrentItem(0);
            }
        });

        binding.tvToolZun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.vpToolPage.setCurrentItem(1);
            }
        });

        // mWidth is the full display width in pixels. The indicator position is computed from it.
        DisplayMetrics outMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        mWidth = outMetrics.widthPixels;

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new ToolParameterSimulatorFragment());
        fragments.add(new ToolCollimatorAssistantFragment());

        // The adapter is given the child manager of this fragment, which holds the pager.
        FragmentManager manager = getChildFragmentManager();

        FragmentTransaction transaction = manager.beginTransaction();
        transaction.commit();

        // With this behaviour, only the page being shown is moved to RESUMED.
        PagerAdapter pagerAdapter = new FragmentPagerAdapter(manager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };

        binding.vpToolPage.setAdapter(pagerAdapter);

        binding.vpToolPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // waxis is half the width left after 10dp of padding on each side. For example, at
                // 1080px and density 3: (1080 - 30*2) / 2 = 510. At rest the indicator margin is
                // 255, and it moves by half of the scrolled pixels.
                int waxis = (mWidth - dip2px(getActivity(), 10) * 2) / 2;
                int offset = 0;
                // Only scrolling that starts from page 0 moves the indicator. On page 1 it keeps
                // the last margin set.
                if (position == 0) {
                    offset = positionOffsetPixels / 2;
                    margin(binding.cvBiaos, waxis / 2 + offset, 0, 0, 0);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The selected label is white and the other is #FFCC80. Only positions 0 and 1 are
                // handled.
                if (position == 0) {
                    binding.tvToolCan.setTextColor(Color.WHITE);
                    binding.tvToolZun.setTextColor(Color.parseColor("#FFCC80"));
                } else if (position == 1) {
                    binding.tvToolZun.setTextColor(Color.WHITE);
                    binding.tvToolCan.setTextColor(Color.parseColor("#FFCC80"));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });

        binding.cvOpenGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openApp("com.tencent.tmgp.pubgmhd");
            }
        });

    }

    /**
     * Rounds to the nearest pixel. For example, 10dp at density 2.75 gives 27.5 + 0.5, which
     * truncates to 28.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f); // 加 0.5 四舍五入
    }

    public void margin(View view, int left, int top, int right, int bottom) {
        // Views whose layout params carry no margins are left unchanged.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(left, top, right, bottom);
            // The params are changed in place, which does not trigger a layout pass by itself.
            view.requestLayout();
        }
    }

}
