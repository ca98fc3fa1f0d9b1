package com.LORSAVAN.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.LORSAVAN.webApi.WebOpen;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The home page: a rotation chart of the pictures that the start-up check hands over.
 */
public class HomePageFragment extends Fragment {

    private final List<WebOpen.Rotation_chart> chart = new ArrayList<>();
    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return chart.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView iv = new ImageView(container.getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            load(iv, chart.get(position).getAddress());
            container.addView(iv);
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewPager pager = new ViewPager(getContext());
        pager.setAdapter(adapter);
        return pager;
    }

    // 显示轮播图，每项一页
    public void rotationChart(List<WebOpen.Rotation_chart> list) {
        chart.clear();
        if (list != null) {
            chart.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    private static void load(ImageView iv, String address) {
        new Thread(() -> {
            try (InputStream in = new URL(address).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                iv.post(() -> iv.setImageBitmap(bitmap));
            } catch (IOException ignored) {
                // 图片加载失败时该页留空
            }
        }).start();
    }
}
