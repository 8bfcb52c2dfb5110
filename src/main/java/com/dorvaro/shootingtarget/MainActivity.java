/*
 * Hosts the libGDX shooting game on Android in a full-screen frame with a banner ad, and supplies
 * the Android side of the game's instruction, leaderboard, score-submission and sharing hooks.
 * onCreate hands this activity to the four Android service classes through their static fields,
 * embeds the game view and loads or creates a per-install uuid kept in the ".shootingtarget"
 * preferences. Score submission runs from the submit dialog to SubmitScoreAsyncTask and an HTTP
 * GET, and only a non-empty reply saves the entered name so it can be prefilled next time. The
 * leaderboard dialog loads scores page by page as the list scrolls. EndlessScrollListener starts
 * FetchScoresAsyncTask, which fills the podium views from the first three entries of page 0 and
 * appends the rest to ScoreAdapter. Rows whose uuid matches the local one get a bold name.
 */
package com.dorvaro.shootingtarget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AndroidApplication {

    /**
     * Sent as appId with each submission, and used to select this game's scores when pages are
     * fetched.
     */
    private static final int APP_ID = 996;
    /**
     * Per-install identifier, non-null once onCreate has finished; static so the tasks and the
     * adapter can compare leaderboard entries against it.
     */
    private static String uuid;

    /**
     * Dialog id recognized by onCreateDialog for the instruction alert.
     */
    public static final int SHOW_INSTRUCTION_DIALOG = 0;

    /**
     * Shared layout params that pin the ad banner to the bottom-left corner of the root frame.
     */
    public static FrameLayout.LayoutParams BOTTOM_LEFT = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
                                                                                | Gravity.LEFT);
    private AdView adView;

    public ShootingTargetGame game;
    private FrameLayout layout_root = null;


    /**
     * Shared by the podium rows and the list rows for every flag image shown.
     */
    public static final DrawableManager DRAWABLE_MANAGER = new DrawableManager();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before any content view is added, which happens later
        // in this method.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                  WindowManager.LayoutParams.FLAG_FULLSCREEN);

        game = new ShootingTargetGame();
        // Each Android service class reaches back into this activity through a static field, so
        // these are set before the game is handed the service instances.
        AndroidShowInstruction.myActivity = this;
        AndroidShowOnlineScores.myActivity = this;
        AndroidSubmitScoreService.myActivity = this;
        AndroidShareFriendService.mainActivity = this;

        game.showInstruction = new AndroidShowInstruction();
        game.showOnlineScore = new AndroidShowOnlineScores();
        game.submitScoreService = new AndroidSubmitScoreService();
        game.shareFriendService = new AndroidShareFriendService();
        adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");

        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useAccelerometer = false;
        config.useCompass = false;
        // initializeForView returns the rendering view instead of taking over the whole content
        // view, so it can be layered with the ad in a frame.
        View gameView = initializeForView(game, config);
        gameView.setKeepScreenOn(true);

        layout_root = new FrameLayout(this);
        addContentView(layout_root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        // Order matters: a FrameLayout draws later children on top, so the banner added second
        // overlays the game instead of being hidden by it.
        layout_root.addView(gameView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        layout_root.addView(adView, BOTTOM_LEFT);

        AdRequest adRequest = new AdRequest();
        adRequest.setTesting(true);
        adView.loadAd(adRequest);


        // The uuid and the last submitted name both live in this one private preferences file.
        SharedPreferences sharedPreferences = getSharedPreferences(".shootingtarget", MODE_PRIVATE);

        uuid = sharedPreferences.getString("uuid", null);
        // Generated only on the first launch; after the commit the same id is reused on every
        // start, which is how the leaderboard picks out this player's rows.
        if (uuid == null) {
            // 如果uuid没有设置, 设置一个uuid
            uuid = UUID.randomUUID().toString();
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString("uuid", uuid);
            edit.commit();
        }
    }

    @Override
    protected void onDestroy() {
        // The ad view is released before the activity itself is torn down.
        adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        }
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
        case SHOW_INSTRUCTION_DIALOG:
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Not cancelable, so the back key does not close it; only the button does.
            builder.setMessage(
                    "Touch the screen to fire, get as much scores as possible. ")
                    .setTitle("Instruction")
                    .setCancelable(false)
                    .setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    dialog.cancel();
                                }
                            });

            dialog = builder.create();
            break;

        default:
            dialog = super.onCreateDialog(id);

        }

        return dialog;

    }


    private Dialog scoreDialog;

    /**
     * The dialog and its layout are created once and reused, but each call installs a fresh
     * adapter and scroll listener, so the list restarts empty from page 0 and refetches from the
     * server while the podium keeps its old text until page 0 arrives.
     */
    public void showScoreDialog() {
        if (scoreDialog == null) {
            scoreDialog = new Dialog(this, android.R.style.Theme);
            View layout = getLayoutInflater().inflate(R.layout.scores, null);
            scoreDialog.setContentView(layout);
            scoreDialog.setTitle("Top Scores");
        }
        scoreDialog.show();


        ListView scoresListView = (ListView) scoreDialog.findViewById(R.id.scoreListView);
        adapter = new ScoreAdapter();
        scoresListView.setAdapter(adapter);
        // The first onScroll callback with an empty list starts page 0, since 0 - 0 <= 0 + 5.
        scrollListener = new EndlessScrollListener();
        scoresListView.setOnScrollListener(scrollListener);

    }


    /**
     * Country of the device locale, sent as countryCode with a submission.
     */
    private String getCountryCode() {
        return getResources().getConfiguration().locale.getCountry();
    }

    /**
     * Read by the submit click handler at click time, so it must hold the latest score before the
     * reused dialog is shown.
     */
    public int myHighScore;

    private Dialog submitScoreDialog;

    /**
     * Builds the dialog on the first call only; later calls refresh the score text and the
     * prefilled name, then show it again.
     */
    public void showSubmitScoreDialog(int score) {
        myHighScore = score;
        Log.i("SubmitScore", "assign myHighScore:" + score);
        if (submitScoreDialog == null) {
            submitScoreDialog = new Dialog(this);
            View layout = getLayoutInflater().inflate(R.layout.cus_dialog, null);
            submitScoreDialog.setTitle("Submit Your Score");
            final Button submitButton = (Button) layout.findViewById(R.id.submitScoreButton);
            final Button noThanksButton = (Button) layout.findViewById(R.id.noThanksButton);

            final EditText nameEditText = (EditText) layout.findViewById(R.id.name);

            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String nameText = nameEditText.getText().toString();

                    // A blank or whitespace-only name keeps the dialog open with a toast;
                    // otherwise the task starts and the dialog closes at once, before the request
                    // finishes.
                    if (nameText == null || nameText.trim().length() == 0) {
                        Toast.makeText(MainActivity.this, "Name should not be empty!", Toast.LENGTH_SHORT).show();
                    } else {
                        SubmitScoreAsyncTask task = new SubmitScoreAsyncTask(
                                uuid, nameText, myHighScore, APP_ID, getCountryCode());
                        task.execute();
                        submitScoreDialog.dismiss();
                    }
                }
            });

            noThanksButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    submitScoreDialog.dismiss();
                }
            });

            submitScoreDialog.setContentView(layout);
        }

        SharedPreferences sharedPreferences = getSharedPreferences(".shootingtarget", MODE_PRIVATE);
        // Prefills from the name saved after the last successful submission; a blank stored name
        // leaves whatever text the reused field already holds.
        String name = sharedPreferences.getString("name", "");
        if (name != null && name.trim().length() > 0) {
            EditText nameEditText = (EditText) submitScoreDialog.findViewById(R.id.name);
            nameEditText.setText(name);
        }

        TextView messageTextView = (TextView) submitScoreDialog.findViewById(R.id.message);
        messageTextView.setText("You got " + myHighScore + " points. Do you want to submit?");

        submitScoreDialog.show();
    }


    /**
     * Posts one score in the background, with the progress dialog shown and dismissed on the UI
     * thread around the request; a non-empty reply counts as success.
     */
    private class SubmitScoreAsyncTask extends AsyncTask<Void, Integer, Object> {
        private ProgressDialog dialog;
        /**
         * These fields shadow the activity's static uuid, so the task uses the values captured at
         * construction.
         */
        private String uuid;
        private String name;
        private int score;
        private int appId;
        private String countryCode;

        /**
         * @param uuid       用户唯一标识
         * @param name       名字
         * @param score      分数
         * @param appId      应用id
         * @param countryCode 国家代码
         */
        private SubmitScoreAsyncTask(String uuid, String name, int score, int appId, String countryCode) {
            this.uuid = uuid;
            this.name = name;
            this.score = score;
            this.appId = appId;
            this.countryCode = countryCode;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Indeterminate and cancelable by the user, but cancelling only hides the dialog;
            // nothing here stops the task.
            dialog = ProgressDialog.show(MainActivity.this, "", "Submit score. Please wait...", true, true);
            Log.i("Network", "try to submit score: uuid:" + uuid + ", name:" + name + ", score:" + score + ", appId:" + appId + ", countryCode:" + countryCode);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);

            dialog.dismiss();
            // A null result, as from the encoding failure path, and an empty reply are both
            // treated as failure, and the name is stored only on success.
            if (result == null || "".equals(result)) {
                Toast.makeText(MainActivity.this, "Failed to submit score.", Toast.LENGTH_SHORT).show();
                return;
            }
            // 保存name到本地
            SharedPreferences sharedPreferences = getSharedPreferences(".shootingtarget", MODE_PRIVATE);
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString("name", name);
            edit.commit();
            Toast.makeText(MainActivity.this, "Score submited.", Toast.LENGTH_SHORT).show();
        }

        @Override
        protected Object doInBackground(Void... datas) {
            Map<String, String> paramas = new HashMap<String, String>();
            paramas.put("key", "scores@example.com");
            paramas.put("uuid", uuid);
            paramas.put("name", name);
            paramas.put("score", "" + score);
            paramas.put("appId", "" + appId);
            paramas.put("countryCode", countryCode);

            try {
                // Only uuid and name are URL-encoded as UTF-8; score and appId are integers
                // appended as they are.
                String url = "http://scoreboard.example/scores?key=scores@example.com&action=post_score"
                        + "&uuid=" + URLEncoder.encode(uuid, "utf-8")
                        + "&name=" + URLEncoder.encode(name, "utf-8")
                        + "&score=" + score + "&appId=" + appId + "&countryCode=" + countryCode;
                Log.i("Network", "send request:" + url);
                String response = HttpUtils.requestGetResponse(url, 20 * 1000, 20 * 1000);
                Log.i("Network", response);
                return response;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    private ScoreAdapter adapter;
    private EndlessScrollListener scrollListener;

    /**
     * 设置第一、第二、第三名的显示
     */
    private void setFirststJson(JSONObject firstJson, JSONObject secondJson, JSONObject thirdJson) {
        if (firstJson != null) {


            ImageView firstImageView = (ImageView) scoreDialog.findViewById(R.id.firstFlag);
            String uuid;
            try {
                uuid = firstJson.getString("uuid");
                DRAWABLE_MANAGER.fetchDrawableOnThread("http://www.theodora.com/flags/" + firstJson.getString("cc").toLowerCase() + "-t.gif", firstImageView);
                TextView firstName = (TextView) scoreDialog.findViewById(R.id.firstName);
                firstName.setText(firstJson.getString("name"));
                TextView firstScore = (TextView) scoreDialog.findViewById(R.id.firstScore);
                firstScore.setText(firstJson.getString("score"));
                TextView firstTime = (TextView) scoreDialog.findViewById(R.id.firstTime);
                firstTime.setText(firstJson.getString("time"));


                // The local uuid shadows the static field here, hence the explicit
                // MainActivity.uuid; a matching row gets a bold name.
                if (MainActivity.uuid.equals(uuid)) {
                    firstName.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
                } else {
                    firstName.setTypeface(Typeface.MONOSPACE, Typeface.NORMAL);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (secondJson != null) {

            ImageView secondImageView = (ImageView) scoreDialog.findViewById(R.id.secondFlag);
            try {
                DRAWABLE_MANAGER.fetchDrawableOnThread("http://www.theodora.com/flags/" + secondJson.getString("cc").toLowerCase() + "-t.gif", secondImageView);
                TextView secondName = (TextView) scoreDialog.findViewById(R.id.secondName);
                secondName.setText(secondJson.getString("name"));
                TextView secondScore = (TextView) scoreDialog.findViewById(R.id.secondScore);
                secondScore.setText(secondJson.getString("score"));
                TextView secondTime = (TextView) scoreDialog.findViewById(R.id.secondTime);
                secondTime.setText(secondJson.getString("time"));
                String uuid = secondJson.getString("uuid");
                if (MainActivity.uuid.equals(uuid)) {
                    secondName.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
                } else {
                    secondName.setTypeface(Typeface.MONOSPACE, Typeface.NORMAL);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (thirdJson != null) {

            ImageView thirdImageView = (ImageView) scoreDialog.findViewById(R.id.thirdFlag);
            try {
                DRAWABLE_MANAGER.fetchDrawableOnThread("http://www.theodora.com/flags/" + thirdJson.getString("cc").toLowerCase() + "-t.gif", thirdImageView);
                TextView thirdName = (TextView) scoreDialog.findViewById(R.id.thirdName);
                thirdName.setText(thirdJson.getString("name"));
                TextView thirdScore = (TextView) scoreDialog.findViewById(R.id.thirdScore);
                thirdScore.setText(thirdJson.getString("score"));
                TextView thirdTime = (TextView) scoreDialog.findViewById(R.id.thirdTime);
                thirdTime.setText(thirdJson.getString("time"));
                String uuid = thirdJson.getString("uuid");
                if (MainActivity.uuid.equals(uuid)) {
                    thirdName.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
                } else {
                    thirdName.setTypeface(Typeface.MONOSPACE, Typeface.NORMAL);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches one page of scores by page number; any failure, including a reply that cannot be
     * parsed, yields null.
     */
    private class FetchScoresAsyncTask extends AsyncTask<Void, Integer, JSONArray> {
        private ProgressDialog dialog;

        private int pageNo;

        @Override
        protected void onPreExecute() {
            Log.i("Network", "Show Process dialog");
            dialog = ProgressDialog.show(MainActivity.this, "", "Loading scores. Please wait...", true, true);
        }


        private FetchScoresAsyncTask(int pageNo) {
            this.pageNo = pageNo;
        }

        @Override
        protected JSONArray doInBackground(Void... datas) {
            // pn selects the page: EndlessScrollListener asks for 0 first and increments after
            // each page that grows the list.
            String url = "http://scoreboard.example/scores?key=scores@example.com&appId=" + APP_ID + "&pn=" + pageNo;
            Log.i("Network", "send http request:" + url);
            String response = HttpUtils.requestGetResponse(url, 20 * 1000, 20 * 1000);
            JSONArray scores = null;
            try {
                scores = new JSONObject(response).getJSONArray("scores");
            } catch (Exception e) {
                Log.e("Network", "failed to parse to score json");
            }
            return scores;
        }

        @Override
        protected void onPostExecute(JSONArray jsonArray) {

            dialog.dismiss();
            if (jsonArray != null) {


                try {
                    // Page 0 example: a reply of 10 entries puts indices 0 to 2 on the podium and
                    // appends 3 to 9 to the list, whose first row is then labeled 4.
                    if (pageNo == 0) {
                        setFirststJson(jsonArray.length() > 0 ? jsonArray.getJSONObject(0) : null,
                                jsonArray.length() > 1 ? jsonArray.getJSONObject(1) : null,
                                jsonArray.length() > 2 ? jsonArray.getJSONObject(2) : null);
                        if (jsonArray.length() > 2) {
                            for (int i = 3; i < jsonArray.length(); i++) {
                                adapter.scores.put(jsonArray.getJSONObject(i));
                            }
                        }
                    } else {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            adapter.scores.put(jsonArray.getJSONObject(i));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Refreshing the list makes the scroll listener see a larger total, which is what
                // clears its loading flag and advances its page.
                adapter.notifyDataSetChanged();
            } else {
                // No list change will arrive to clear the flag, so it is reset here; the next
                // scroll retries the same page.
                scrollListener.loading = false;
            }

        }
    }


    /**
     * Requests the next page when the user nears the end of the list, and uses the loading flag to
     * allow only one request at a time.
     */
    private class EndlessScrollListener implements AbsListView.OnScrollListener {

        /**
         * How many rows before the end a fetch is started.
         */
        private int visibleThreshold = 5;
        private int currentPage = 0;
        private int previousTotal = 0;
        private boolean loading = false;

        private EndlessScrollListener() {

        }

        private EndlessScrollListener(int visibleThreshold) {
            this.visibleThreshold = visibleThreshold;
        }

        public void reset() {
            currentPage = 0;
            previousTotal = 0;
            loading = false;
        }

        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // While loading, a larger total means the requested page has arrived: it is accepted
            // and the next page number is prepared.
            if (loading) {
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                    currentPage++;
                }
            }
            // Example with the default threshold of 5: 20 items, 8 visible and the first visible
            // at 7 give 20 - 8 = 12 <= 7 + 5, so the next page is requested.
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                new FetchScoresAsyncTask(currentPage).execute();
                loading = true;
            }
        }
    }

    /**
     * Backs the list with the rows from rank 4 on; entries are only ever appended, and only by
     * FetchScoresAsyncTask.
     */
    private class ScoreAdapter extends BaseAdapter {
        public JSONArray scores = new JSONArray();

        @Override
        public int getCount() {
            return scores.length();
        }

        @Override
        public Object getItem(int i) {
            // Returns null for an index outside the array, after printing the error.
            JSONObject jsonObject = null;
            try {
                jsonObject = scores.getJSONObject(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Reuses the recycled row view when the list supplies one.
            if (view == null) {
                view = MainActivity.this.getLayoutInflater().inflate(R.layout.item, viewGroup, false);
            }
            try {
                JSONObject jsonObject = scores.getJSONObject(i);


                TextView label = (TextView) view.findViewById(R.id.label);
                // Ranks 1 to 3 sit on the podium, so adapter index 0 is shown as "4.".
                label.setText(i + 4 + ".");

                String cc = jsonObject.getString("cc");

                // Clearing the image when there is no country keeps a recycled row from showing
                // the previous entry's flag.
                if (cc != null && cc.trim().length() > 0) {
                    ImageView flagImageView = (ImageView) view.findViewById(R.id.flag);
                    DRAWABLE_MANAGER.fetchDrawableOnThread("http://www.theodora.com/flags/" + cc.toLowerCase() + "-t.gif", flagImageView);
                } else {
                    ((ImageView) view.findViewById(R.id.flag)).setImageDrawable(null);
                }
                TextView nameTextView = (TextView) view.findViewById(R.id.name);
                nameTextView.setText(jsonObject.getString("name"));
                String uuid = jsonObject.getString("uuid");
                if (MainActivity.uuid.equals(uuid)) {
                    nameTextView.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
                } else {
                    nameTextView.setTypeface(Typeface.MONOSPACE, Typeface.NORMAL);
                }
                TextView scoreTextView = (TextView) view.findViewById(R.id.score);
                scoreTextView.setText(jsonObject.getString("score"));
                TextView timeTextView = (TextView) view.findViewById(R.id.time);
                timeTextView.setText(jsonObject.getString("time"));
            } catch (JSONException e) {
                e.printStackTrace();
                // On bad data the row becomes a plain empty TextView.
                view = new TextView(MainActivity.this);
            }
            return view;
        }
    }
}
