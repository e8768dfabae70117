/*
 * Home screen holding a tab strip, a ViewPager of channel pages and a search button. On view
 * creation it requests the tab list from the server. On success the tabs are shown and saved as
 * comma-joined strings in shared preferences; on failure or a missing body, the saved copy is used
 * instead. initView prepends two fixed pages, builds one fragment per tab and keeps the pager and
 * the tab strip in step both ways. A sticky MineFocusEvent switches both to the first page.
 */
package com.quavovik.aiqiu.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.common.utils.StringUtil;
import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.coin.utils.NoviceGiftmanager;
import com.quavovik.aiqiu.custom.view.ScrollableTabView;
import com.quavovik.aiqiu.home.bean.HomeTabChannel;
import com.quavovik.aiqiu.home.bean.HomeTabResponse;
import com.quavovik.aiqiu.home.utils.MineFocusEvent;
import com.quavovik.aiqiu.search.SearchActivity;
import com.quavovik.aiqiu.search.adapter.ScrollableTabViewAdapter;
import com.quavovik.aiqiu.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeContensFragment extends Fragment {

    private static final String TAG = HomeContensFragment.class.getSimpleName();

    @BindView(R.id.home_tab)
    ScrollableTabView homeTab;
    @BindView(R.id.home_vp)
    ViewPager homeVp;
    @BindView(R.id.home_search)
    ImageView homeSearch;

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_contens, container, false);
        // Binding happens before the request starts, so the bound fields exist for initView;
        // unbinding later sets them back to null.
        unbinder = ButterKnife.bind(this, view);
        getTabData();
        // Registering here delivers any sticky MineFocusEvent already posted, and the views are
        // bound by then.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Unregistered together with unbinding, so no event reaches the nulled views afterwards.
        EventBus.getDefault().unregister(this);
    }

    private void initView(final List<String> titles, final List<String> types) {
        // 标签数据回来前视图已解绑
        if (homeVp == null) {
            return;
        }
        // The lists are modified in place, so callers must pass mutable lists. The two fixed tabs,
        // with types "focus" and "hot", always take positions 0 and 1, ahead of the server tabs.
        titles.add(0, "关注");
        types.add(0, "focus");
        titles.add(1, "热门");
        types.add(1, "hot");
        final List<Fragment> data = new ArrayList<>();
        HomeFollowFragment homeFollowFragment = new HomeFollowFragment();
        HomeFragment homeFragment = new HomeFragment();

        // Fragment index matches title index: 0 is the follow page and 1 the hot page. Each later
        // title gets a HomeTabFragment with its name and type as arguments, so server tabs [A, B]
        // give four pages.
        for (int i = 0; i < titles.size(); i++) {
            if (i == 0) {
                data.add(homeFollowFragment);
            } else if (i == 1) {
                data.add(homeFragment);
            } else {
                HomeTabFragment homeTabFragment = new HomeTabFragment();
                Bundle bundle = new Bundle();
                bundle.putString("name", titles.get(i));
                bundle.putString("type", types.get(i));
                homeTabFragment.setArguments(bundle);
                data.add(homeTabFragment);
            }
        }
        // Keeps up to three pages on each side of the current one alive instead of destroying
        // them.
        homeVp.setOffscreenPageLimit(3);
        homeVp.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return data.get(position);
            }

            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                super.destroyItem(container, position, object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        homeVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes update the tab strip, and tab clicks update the pager below, so either
                // control drives the other.
                homeTab.selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        ScrollableTabViewAdapter fragmentTabViewAdapter = new ScrollableTabViewAdapter(getActivity());
        fragmentTabViewAdapter.setCategory(titles);
        homeTab.setAdapter(fragmentTabViewAdapter);
        homeTab.setOnScrollableTabItemClickListener((view, position) -> {
            homeVp.setCurrentItem(position);
        });
        homeSearch.setOnClickListener((view) -> {
            startActivity(new Intent(getActivity(), SearchActivity.class));
        });
        // Opens on the hot page, index 1, with its tab selected to match.
        homeVp.setCurrentItem(1);
        homeTab.selectTab(1);
    }

    private void getTabData() {
        ProRequest.get().setUrl(RequestApi.getUrl("/aiqiu/v1/app/menu/list"))
                .build().getAsync(new ICallback<HomeTabResponse>() {
            @Override
            public void onSuccess(HomeTabResponse data) {

                printLog("getTabData() onSuccess()");
                // A missing body falls back to the saved tab list, just as a failed request does.
                if (data == null || data.data == null) {
                    loadTabFromLocal();
                    return;
                }

                if (data.data != null) {
                    List<HomeTabChannel> list = data.data;
                    StringBuilder builderName = new StringBuilder();
                    StringBuilder builderCode = new StringBuilder();
                    List<String> listName = new ArrayList<>();
                    List<String> listCode = new ArrayList<>();
                    // Builds the display lists and the comma-joined strings for caching in one
                    // pass. For names A, B, C the saved string is "A,B,C", with no trailing comma.
                    for (int i = 0; i < list.size(); i++) {
                        listName.add(list.get(i).name);
                        listCode.add(list.get(i).code);
                        if (i < list.size() - 1) {
                            // 不是最后一个
                            builderName.append(list.get(i).name + ",");
                            builderCode.append(list.get(i).code + ",");
                        } else {
                            builderName.append(list.get(i).name);
                            builderCode.append(list.get(i).code);
                        }
                    }

                    // initView runs before saving, but the strings were already built. The cache
                    // therefore holds only server tabs, and loading from it does not add the two
                    // fixed tabs twice.
                    initView(listName, listCode);

                    SharedPreferenceUtils.getInstance().setHomeTabTitles(builderName.toString());
                    SharedPreferenceUtils.getInstance().setHomeTabTypes(builderCode.toString());
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                printLog("getTabData() errorCode = " + errorCode + ", errorMsg = " + errorMsg);

                loadTabFromLocal();
            }
        });
    }

    private void loadTabFromLocal() {

        // 本地有缓存的数据，根据本地缓存显示
        String tabTitles = SharedPreferenceUtils.getInstance().getHomeTitles();
        String tabTypes = SharedPreferenceUtils.getInstance().getHomeTypes();

        // The cache is used only when both strings pass the check; otherwise no tabs or pages are
        // shown.
        if (!StringUtil.isNullOrEmpty(tabTitles) && !StringUtil.isNullOrEmpty(tabTypes)) {
            // Splitting on commas assumes the names and codes contain none, so entry i of each
            // array stays paired.
            String [] titles = tabTitles.split(",");
            String [] types = tabTypes.split(",");
            List<String> listName = Arrays.asList(titles);
            List<String> listCode = Arrays.asList(types);

            // Arrays.asList gives a fixed-size list, so each list is copied into an ArrayList,
            // because initView inserts the two fixed tabs.
            initView(new ArrayList<>(listName), new ArrayList<>(listCode));
        }
    }

    /**
     * Sticky, so an event posted before this fragment registered is still delivered; it jumps to
     * the follow page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(MineFocusEvent event) {
        homeVp.setCurrentItem(0);
        homeTab.selectTab(0);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // homeVp is null before the view is created, and the call runs only while the hot page
            // (index 1) is current.
            if (homeVp != null && homeVp.getCurrentItem() == 1) {
                NoviceGiftmanager.getInstance().getCoinMallList(NoviceGiftmanager.REGISTER_TASK);
            }
        }
    }

    private void printLog(String str) {
    }
}
