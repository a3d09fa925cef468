/*
 * Lets a logged-in user choose their region, either from a province list read from the static
 * resource s1-res/districts.json, from a located address shown in the list header, or from an
 * overseas entry in the footer. A province tap selects directly or opens CityListActivity (request
 * code 1) or DistrictListActivity (request code 2), whose results come back through
 * onActivityResult. selectArea is the single exit: it sends a RegionUpdateRequest through
 * RequestLoader, returns the four region parts as result extras and finishes. selectedProvince and
 * selectedCity carry the choice across those sub-screens and are kept in the saved instance state.
 * Location permission is only requested once the province list has been shown.
 */
package com.netease.nieapp.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.netease.nieapp.R;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.model.user.Region;
import com.netease.nieapp.model.user.User;
import com.netease.nieapp.model.xzqh.City;
import com.netease.nieapp.model.xzqh.Province;
import com.netease.nieapp.model.xzqh.ProvinceList;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.network.RegionUpdateRequest;
import com.netease.nieapp.util.JsonHelper;
import com.netease.nieapp.util.LocationHelper;
import com.netease.nieapp.util.NetworkUtils;
import com.netease.nieapp.util.PermissionUtils;
import com.netease.nieapp.util.RequestLoader;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.view.chat.SendingTipView;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.StaticResourceManager;
import com.netease.nieapp.widget.ThrottledClickListener;

import java.util.ArrayList;

public class ChangeAreaActivity extends BaseActivity {
    /**
     * Created on the first startLocating call and reused by later retries; onDestroy releases it
     * if it exists.
     */
    private LocationHelper locationClient;
    /**
     * Set by a province tap and read in onActivityResult to complete the area, so it is saved
     * under "saved_province" to survive recreation while a sub-list is open.
     */
    private String selectedProvince;
    private String selectedCity;
    private View autoLocationArea;
    private ImageView locationIcon;
    private SendingTipView locationTip;
    private TextView locationText;
    @Bind(R.id.toolbar)
    ToolbarView mToolbar;
    @Bind(R.id.name_list)
    ListView mProvinceList;

    /**
     * Static, so it holds no reference to the activity and can finish its work after the activity
     * has closed; it only touches LoginManager and its own fields.
     */
    private static class SaveAreaCallback implements RequestLoader.RequestCallback<BaseModel> {
        private LoginUser user;
        private String country;
        private String province;
        private String city;
        private String district;

        private Region region;

        public SaveAreaCallback(LoginUser user, String country, String province, String city, String district) {
            this.user = user;
            this.country = country;
            this.province = province;
            this.city = city;
            this.district = district;
            // Keeps whatever region the user object holds at construction time, so onFailure can
            // write that value back.
            this.region = this.user.region;
        }

        @Override
        public NieAppRequest createRequest(Response.Listener<BaseModel> listener, Response.ErrorListener errorListener) {
            RegionUpdateRequest request = new RegionUpdateRequest(country, province, city, district, listener, errorListener);
            request.setLoginUser(user);
            return request;
        }

        @Override
        public void onFailure() {
            LoginUser current = LoginManager.getInstance().getCurrentUser();
            // Rolls back only if the same account is still logged in, so a late failure never
            // overwrites another user's region.
            if (current != null && current.userId.equals(user.userId)) {
                //回滚到旧值
                current.region = region;
                LoginManager.getInstance().updateUser((User) current);
            }
        }

        @Override
        public boolean isFatal(VolleyError cause) {
            LoginUser current = LoginManager.getInstance().getCurrentUser();
            // A missing or switched user, or an error NetworkUtils classes as a client error, is
            // reported as fatal; every other error is reported as non-fatal.
            if (current == null || !current.userId.equals(user.userId) || NetworkUtils.isClientError(cause)) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public boolean isValid(BaseModel response) {
            // A null response or any status other than exactly "ok" counts as invalid.
            return response != null && "ok".equals(response.status);
        }
    }

    /**
     * An inner class rather than static, so its click handler can write the activity's selected
     * fields and start the sub-screens.
     */
    class ProvinceViewHolder {
        private View rootView;
        @Bind(R.id.name)
        TextView name;

        public ProvinceViewHolder(View rootView) {
            this.rootView = rootView;
            ButterKnife.bind(this, rootView);
            // Stored as the row's tag so getView can get the holder back from a recycled row.
            rootView.setTag(this);
        }

        public void bind(ArrayList<Province> provinces, int position) {
            final Province province = provinces.get(position);
            name.setText(province.name);
            // The listener is replaced on every bind, so a recycled row always acts on the
            // province it now shows.
            rootView.setOnClickListener(new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View v) {
                    selectedProvince = province.name;
                    // Three cases: no cities selects the province with empty city and district; a
                    // single city with the same name as the province skips the city list; anything
                    // else opens the city list with request code 1.
                    if (province.cities.size() == 0) {
                        //无城市
                        selectArea("中国", selectedProvince, "", "");
                    } else if (province.cities.size() == 1 && selectedProvince.equals(province.cities.get(0).name)) {
                        //城市与省重名
                        City city = province.cities.get(0);
                        selectedCity = city.name;
                        if (city.districts.size() == 0) {
                            //无区
                            selectArea("中国", selectedProvince, selectedCity, "");
                        } else {
                            // Request code 2 tells onActivityResult that only a district comes
                            // back, with the city taken from selectedCity.
                            DistrictListActivity.start(ChangeAreaActivity.this, city, 2);
                        }
                    } else {
                        CityListActivity.start(ChangeAreaActivity.this, province.cities, 1);
                    }
                }
            });
        }
    }


    private class ProvinceAdapter extends BaseAdapter {
        private ArrayList<Province> provinces;

        public ProvinceAdapter(ArrayList<Province> provinces) {
            this.provinces = provinces;
        }

        @Override
        public int getCount() {
            return provinces.size();
        }

        @Override
        public Object getItem(int position) {
            return provinces.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable id, so the position stands in as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ProvinceViewHolder holder;
            // Inflates and binds a row only when no recycled view is offered; otherwise reuses the
            // holder from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_province, parent, false);
                holder = new ProvinceViewHolder(convertView);
            } else {
                holder = (ProvinceViewHolder) convertView.getTag();
            }
            holder.bind(provinces, position);
            return convertView;
        }
    }

    private LocationHelper.LocationListener locationListener = new LocationHelper.LocationListener() {
        @Override
        public void onLocationFailed() {
            // Both callbacks check isFinishing first because a location result can arrive after
            // selectArea has already closed the screen.
            if (!isFinishing()) {
                locationIcon.setImageResource(R.drawable.ic_location_red);
                locationText.setText("无法定位，点击重试");
                locationTip.setVisibility(View.GONE);
                autoLocationArea.setClickable(true);
                // After a failure the header becomes a retry button that goes through the
                // permission request again rather than straight to startLocating.
                autoLocationArea.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    protected void onThrottledClick(View v) {
                        requestLocationPermission();
                    }
                });
            }
        }

        @Override
        public void onLocationReceived(final BDLocation location) {
            if (!isFinishing()) {
                String address = String.format("%s %s %s", location.getProvince(), location.getCity(), location.getDistrict());
                locationText.setText(address);
                locationTip.setVisibility(View.GONE);
                autoLocationArea.setClickable(true);
                // The tap captures the received location, so selecting uses that location's
                // country, province, city and district as they were reported.
                autoLocationArea.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    protected void onThrottledClick(View v) {
                        selectArea(location.getCountry(), location.getProvince(), location.getCity(), location.getDistrict());
                    }
                });
            }
        }
    };

    /**
     * Shows the green icon and the running tip, clears the old text and makes the header
     * unclickable, so a stale location cannot be chosen while locating.
     */
    private void startLocating() {
        locationIcon.setImageResource(R.drawable.ic_location_green);
        locationText.setText("");
        locationTip.start();
        autoLocationArea.setClickable(false);

        if (locationClient == null) {
            locationClient = new LocationHelper(this, locationListener);
        }
        locationClient.startLocation();
    }

    private void onSelectionChanged() {
        // Every path below calls showProvinces exactly once, with an empty list when the file
        // cannot be fetched, read, parsed or validated, so the header and footer choices stay
        // usable and locating still starts.
        StaticResourceManager.getInstance().getResource("s1-res/districts.json", new StaticResourceManager.ResourceCallback() {
            @Override
            public void onFailure(String msg) {
                //无法获取省列表
                showProvinces(new ArrayList<Province>());
            }

            @Override
            public void onSuccess(String fileName) {
                ArrayList<Province> provinces = new ArrayList<Province>();
                byte[] data = StaticResourceManager.getInstance().readBytes("s1-res/districts.json");
                if (data == null) {
                    showProvinces(provinces);
                } else {
                    ProvinceList provinceList = new JsonHelper().fromJson(new String(data), ProvinceList.class);
                    // A null from fromJson or from checkValid falls through to the empty list
                    // after this block.
                    if (provinceList != null) {
                        ProvinceList validList = provinceList.checkValid();
                        if (validList != null) {
                            showProvinces(validList.provinces);
                            return;
                        }
                    }
                    showProvinces(provinces);
                }
            }
        });
    }

    /**
     * The caller gets RESULT_OK with the extras country, province, city and district when an area
     * is chosen.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ChangeAreaActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    private void showMessageAndStopLocating(String msg) {
        // A null message skips the toast; the header is always switched to the failed,
        // tap-to-retry state.
        if (msg != null) Toast.makeText(getHostActivity(), msg, Toast.LENGTH_SHORT).show();
        locationListener.onLocationFailed();
    }

    private void selectArea(final String country, final String province, final String city, final String district) {
        // While offline the screen stays open and nothing is sent or returned.
        if (!NetworkUtils.isOnline()) {
            showDefaultError();
            return;
        }

        LoginUser loginUser = LoginManager.getInstance().getCurrentUser();
        // The update request is started and the activity finishes without waiting for it; failure
        // handling and rollback happen in SaveAreaCallback.
        new RequestLoader(new SaveAreaCallback(loginUser, country, province, city, district), ChangeAreaActivity.class.getCanonicalName())
                .load();

        Intent data = new Intent();
        data.putExtra("country", country);
        data.putExtra("province", province);
        data.putExtra("city", city);
        data.putExtra("district", district);
        setResult(RESULT_OK, data);
        finish();
    }

    private void showProvinces(ArrayList<Province> provinces) {
        mProvinceList.setAdapter(new ProvinceAdapter(provinces));
        // Requesting permission here means locating starts only after the adapter has been set,
        // whichever way the province data load ended.
        requestLocationPermission();
    }

    private void requestLocationPermission() {
        // A grant starts locating; a denial puts the header into the retry state with no toast.
        PermissionUtils.requestPermission(getHostActivity(), Manifest.permission.ACCESS_FINE_LOCATION,
                new PermissionUtils.PermissionResultAdapter() {
                    @Override
                    public void onFailure() {
                        showMessageAndStopLocating(null);
                    }

                    @Override
                    public void onSuccess() {
                        startLocating();
                    }
                }, "设置地区需要允许定位权限", "继续", "取消");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For example, a city pick returns city and district, giving selectArea the fixed country
        // string, selectedProvince, that city and that district.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            //city picked
            String city = data.getStringExtra("city");
            String district = data.getStringExtra("district");
            selectArea("中国", selectedProvince, city, district);
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            //district picked
            String district = data.getStringExtra("district");
            selectArea("中国", selectedProvince, selectedCity, district);
        } else {
            // Other request codes and cancelled sub-screens are passed on unchanged, leaving this
            // screen open.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before anything else, so results from an open sub-screen still find the
        // province and city after recreation.
        if (savedInstanceState != null) {
            selectedProvince = savedInstanceState.getString("saved_province");
            selectedCity = savedInstanceState.getString("saved_city");
        }
        setContentView(R.layout.activity_change_area);

        // Without a logged-in user the screen closes before binding views, because selectArea
        // builds SaveAreaCallback from the current user.
        if (LoginManager.getInstance().getCurrentUser() == null) {
            finish();
            return;
        }

        ButterKnife.bind(this);
        setupToolbar(mToolbar, "地区");

        LinearLayout headerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.header_change_area_list, null);
        autoLocationArea = headerView.findViewById(R.id.auto_location_area);
        locationIcon = (ImageView) headerView.findViewById(R.id.location_icon);
        locationTip = (SendingTipView) headerView.findViewById(R.id.location_tip);
        locationText = (TextView) headerView.findViewById(R.id.location_result);
        // Header and footer are added before onSelectionChanged sets the adapter; on older Android
        // versions a header added after setAdapter is not accepted.
        mProvinceList.addHeaderView(headerView);

        LinearLayout footerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.footer_change_area_list, null);
        footerView.findViewById(R.id.foreign_area).setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                // Overseas is sent as its own country string with empty province, city and
                // district.
                selectArea("海外地区", "", "", "");
            }
        });
        mProvinceList.addFooterView(footerView);

        onSelectionChanged();
    }

    @Override
    protected void onDestroy() {
        // The check is needed because locating may never have started, for example when permission
        // was refused.
        if (locationClient != null) {
            locationClient.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the choices that onCreate reads back under the same keys.
        outState.putString("saved_province", selectedProvince);
        outState.putString("saved_city", selectedCity);
    }
}
