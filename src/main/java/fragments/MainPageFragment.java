/*
 * A page fragment that sends one authenticated GET each time its view is created and fills its
 * list from the reply. The view type comes from the fragment arguments and picks both the API path
 * and the adapter mode. The fragment itself is the OkHttp callback. Replies arrive on a network
 * thread and are moved to the UI thread by show(), which also ignores replies that arrive after
 * the fragment has left its activity.
 */
package fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.list.ChildrenNoticesAdapter;

import auth.AuthStore;

import helpers.ErrorLogger;

import ixvavex.parentapp.tcmschool.R;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A main-screen page: viewType 0 lists the children, 1 the school notices, both fetched with the
 * stored token and shown by ChildrenNoticesAdapter.
 */
public final class MainPageFragment extends Fragment implements Callback {
    /**
     * Set in onCreateView and read only by show(), so it refers to the view current when the reply
     * arrives.
     */
    public RecyclerView recyclerView;

    /**
     * The view type goes into the fragment's arguments, which the framework restores when it
     * recreates the fragment, so the page keeps its type.
     */
    public static MainPageFragment newInstance(int viewType) {
        MainPageFragment fragment = new MainPageFragment();
        Bundle args = new Bundle();
        args.putInt("viewType", viewType);
        fragment.setArguments(args);
        return fragment;
    }

    public int viewType() {
        // Throws IllegalStateException if the fragment was created without newInstance and has no
        // arguments.
        return requireArguments().getInt("viewType");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_page, container, false);
        recyclerView = view.findViewById(R.id.pageRecycler);

        AppCompatActivity activity = (AppCompatActivity) requireActivity();
        // An empty string is sent when no token is stored, so a logged-out page still makes the
        // request.
        String token = ((SharedPreferences) new AuthStore(activity).prefs).getString("token", "");
        String path = viewType() == 0 ? "/api/parent/get/student/get-children-data.php"
                : "/api/parent/get/notice/get-notices.php";
        // The request goes out on every onCreateView, so each recreation of the view fetches the
        // list again.
        AuthStore.get(activity.getString(R.string.website_url) + path, token, this);
        return view;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // A network failure takes the same path as an empty reply: no list, and the exception
        // message is logged.
        show(null, e.getMessage());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The HTTP status is not checked; a reply of any code that has a "data" array fills the
        // list.
        String body = response.body().string();
        try {
            JSONObject json = new JSONObject(body);
            // optJSONArray gives null when "data" is missing or is not an array, so such a reply
            // logs its "message" instead; a reply with neither key logs an empty message.
            show(json.optJSONArray("data"), json.optString("message"));
        } catch (JSONException e) {
            show(null, e.getMessage());
        }
    }

    /** On the UI thread: fills the list, or logs the message when there is no list. */
    private void show(JSONArray items, String message) {
        // getActivity() is null once the fragment is detached, and the reply is then dropped.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        // The page may be gone by the time the reply arrives.
        if (activity == null) return;
        activity.runOnUiThread(() -> {
            // A new adapter replaces any earlier one, so a later reply replaces the list instead
            // of adding to it.
            if (items != null) recyclerView.setAdapter(new ChildrenNoticesAdapter(activity, items, viewType()));
            else ErrorLogger.log(activity, message);
        });
    }
}
