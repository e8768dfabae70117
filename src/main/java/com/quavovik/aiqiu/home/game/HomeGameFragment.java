/*
 * Builds the game section's tab strip and pager from a server menu list, falling back to a locally
 * cached copy of that list. The request starts in onCreateView. On a usable response the tab
 * names, codes and app URLs feed initView and are also cached as comma-joined strings in
 * SharedPreferences; on failure or empty data the cached strings are split back into lists.
 * initView adds a fixed first tab, builds one GameTabNewFragment per valid entry, and keeps the
 * ViewPager and ScrollableTabView selections in step in both directions.
 */
package com.quavovik.aiqiu.home.game;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.common.utils.StringUtil;
import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.custom.view.ScrollableTabView;
import com.quavovik.aiqiu.home.bean.HomeTabChannel;
import com.quavovik.aiqiu.home.bean.HomeTabResponse;
import com.quavovik.aiqiu.search.adapter.ScrollableTabViewAdapter;
import com.quavovik.aiqiu.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeGameFragment extends Fragment {

    @BindView(R.id.home_tab)
    ScrollableTabView homeTab;
    @BindView(R.id.home_vp)
    ViewPager homeVp;

    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home_game, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        getTabData();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding here clears the bound views, which is the state initView checks for when a
        // late network callback arrives after the view is gone.
        unbinder.unbind();
    }

    private void initView(final List<String> titles, List<String> types, List<String> urls) {
        // 标签数据回来前视图已解绑
        if (homeVp == null) {
            return;
        }
        // The three inserts keep the lists index-aligned, and they require mutable lists. Callers
        // must therefore not pass fixed-size lists.
        titles.add(0, "关注");
        types.add(0, "focus");
        urls.add(0, "");

        List<Fragment> fragments = new ArrayList<>();
        List<String> tabTitles = new ArrayList<>();

        // Only titles sets the bound, so types and urls must be at least as long. Both callers
        // build three lists of equal length.
        for (int i = 0; i < titles.size(); i++) {
            String title = titles.get(i);
            String type = types.get(i);
            // Entries with an empty title or type are dropped from fragments and tabTitles
            // together, so a pager position and a tab position still name the same page. Example:
            // titles [关注, A, ""] with types [focus, a, b] give two pages, 关注 and A.
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(type)) {
                GameTabNewFragment gameTabNewFragment = new GameTabNewFragment();
                Bundle bundle = new Bundle();
                bundle.putString("name", titles.get(i));
                bundle.putString("type", types.get(i));
                bundle.putString("url", urls.get(i));

                gameTabNewFragment.setArguments(bundle);
                fragments.add(gameTabNewFragment);
                tabTitles.add(title);
            }
        }

        // 设置预加载Fragment的个数
        homeVp.setOffscreenPageLimit(fragments.size());
        // getItem hands back the prebuilt instance for each position from the captured list
        // instead of creating a new fragment.
        homeVp.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                super.destroyItem(container, position, object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles.get(position);
            }
        });

        homeVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A swipe in the pager moves the tab highlight. The click listener below does the
                // reverse, so either control drives the other.
                homeTab.selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        ScrollableTabViewAdapter tabViewAdapter = new ScrollableTabViewAdapter(getActivity());
        tabViewAdapter.setCategory(tabTitles);
        homeTab.setAdapter(tabViewAdapter);
        homeTab.setOnScrollableTabItemClickListener((view, position) -> homeVp.setCurrentItem(position));

        // Index 1 is the first server tab after the fixed first tab, when that entry survived the
        // empty-value filter.
        homeVp.setCurrentItem(1);
        homeTab.selectTab(1);
    }

    private void getTabData() {
        ProRequest.get()
                .setUrl(RequestApi.getUrl("/aiqiu/v1/app/menu/list"))
                .addParam("name", "schedule")
                .build()
                .getAsync(new ICallback<HomeTabResponse>() {
                    @Override
                    public void onSuccess(HomeTabResponse response) {
                        // A missing body or missing data list is treated like a failed request and
                        // uses the cached tabs instead.
                        if (response == null || response.data == null) {
                            loadTabFromLocal();
                            return;
                        }

                        if (response.data != null) {
                            List<HomeTabChannel> tabList = response.data;
                            StringBuilder titlesBuilder = new StringBuilder();
                            StringBuilder typesBuilder = new StringBuilder();
                            StringBuilder urlsBuilder = new StringBuilder();

                            List<String> titles = new ArrayList<>();
                            List<String> types = new ArrayList<>();
                            List<String> urls = new ArrayList<>();


                            // The three lists and the three builders are filled in the same pass,
                            // so the cached strings keep the server order. String concatenation
                            // turns a null name, code or URL into the text "null" in the builders.
                            for (int i = 0; i < tabList.size(); i++) {
                                titles.add(tabList.get(i).name);
                                types.add(tabList.get(i).code);
                                urls.add(tabList.get(i).appUrl);

                                // The comma goes after every entry except the last. For example,
                                // names A, B, C build "A,B,C" with no trailing separator.
                                if (i < tabList.size() - 1) {
                                    titlesBuilder.append(tabList.get(i).name + ",");
                                    typesBuilder.append(tabList.get(i).code + ",");
                                    urlsBuilder.append(tabList.get(i).appUrl + ",");
                                } else {
                                    titlesBuilder.append(tabList.get(i).name);
                                    typesBuilder.append(tabList.get(i).code);
                                    urlsBuilder.append(tabList.get(i).appUrl);
                                }
                            }

                            // initView prepends the fixed tab to these lists, but the builders are
                            // already complete at this point. The cached strings therefore hold
                            // only the server entries.
                            initView(titles, types, urls);

                            SharedPreferenceUtils.getInstance().setGameTabTitles(titlesBuilder.toString());
                            SharedPreferenceUtils.getInstance().setGameTabTypes(typesBuilder.toString());
                            SharedPreferenceUtils.getInstance().setGameTabDataUrl(urlsBuilder.toString());
                        }
                    }

                    @Override
                    public void onFail(int code, String erro) {
                        loadTabFromLocal();
                    }
                });
    }

    /**
     * Reads the three cached strings written by a previous successful fetch and rebuilds the tabs
     * from them. If any of them is null or empty, no tabs are shown.
     */
    private void loadTabFromLocal() {
        String tabTitles = SharedPreferenceUtils.getInstance().getGameTitles();
        String tabTypes = SharedPreferenceUtils.getInstance().getGameTypes();
        String tabUrls = SharedPreferenceUtils.getInstance().getGameDataUrl();

        if (!StringUtil.isNullOrEmpty(tabTitles) && !StringUtil.isNullOrEmpty(tabTypes) && !StringUtil.isNullOrEmpty(tabUrls)) {
            // keep trailing empty entries so the three lists stay the same length
            String[] titleList = tabTitles.split(",", -1);
            String[] typeList = tabTypes.split(",", -1);
            String[] urlList = tabUrls.split(",", -1);

            // Arrays.asList returns fixed-size views, which is why each is copied into an
            // ArrayList before initView inserts at index 0.
            List<String> titles = Arrays.asList(titleList);
            List<String> types = Arrays.asList(typeList);
            List<String> urls = Arrays.asList(urlList);

            initView(new ArrayList<>(titles), new ArrayList<>(types), new ArrayList<>(urls));
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && homeVp != null) {
            homeVp.getCurrentItem();
        }
    }
}
