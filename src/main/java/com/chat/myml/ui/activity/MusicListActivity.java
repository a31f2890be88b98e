/*
 * Lists songs in a RecyclerView and lets the user add one song, or every shown song, to a local
 * SQLite store through SqlLiteHelperManager; added songs are then removed from the list. The
 * static start entry is woven with AspectJ so that the DebugLog aspect wraps it. start builds a
 * join point and a closure over its arguments, and the aspect's advice proceeds into
 * start_aroundBody0. That body launches this screen for a result and calls the listener's
 * onSelected when it returns. The back key and the title-bar left button both set RESULT_OK before
 * finishing.
 */
package com.chat.myml.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.myml.R;
import com.chat.myml.aop.DebugLog;
import com.chat.myml.aop.DebugLogAspect;
import com.chat.myml.common.MyActivity;
import com.chat.myml.helper.Song;
import com.chat.myml.helper.SqlLiteHelperManager;
import com.chat.myml.ui.adapter.MusicListAdapter;
import com.hjq.base.BaseActivity;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class MusicListActivity extends MyActivity {

    /**
     * Cached DebugLog annotation of start, looked up by reflection on the first call and reused
     * afterwards.
     */
    private static Annotation ajc$anno$0;
    /**
     * Static description of the execution of start, built once in the static initializer and used
     * for every join point.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    private RecyclerView music_rv;
    private List<Song> mList;
    private MusicListAdapter musicListAdapter;
    private List<Song> songs;

    static {
        ajc$preClinit();
    }

    public interface OnMusicSelectListener {
        void onSelected();
    }

    /**
     * Describes start as a static void method taking an activity and a listener. The declaring
     * type, parameter types and names must match the real method.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("MusicListActivity.java", MusicListActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "start", "com.chat.myml.ui.activity.MusicListActivity",
                        "com.hjq.base.BaseActivity:com.chat.myml.ui.activity.MusicListActivity$OnMusicSelectListener",
                        "activity:listener", "", "void"), 30);
    }

    @DebugLog
    public static void start(BaseActivity activity, OnMusicSelectListener listener) {
        // Runs the body through the DebugLog aspect's around advice
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, null, null, activity, listener);
            DebugLogAspect aspect = DebugLogAspect.aspectOf();
            Object[] args = {activity, listener, joinPoint};
            ProceedingJoinPoint closure = new MusicListActivity$AjcClosure1(args).linkClosureAndJoinPoint(65536);
            Annotation annotation = ajc$anno$0;
            // The reflective lookup runs only while the cache is empty.
            if (annotation == null) {
                annotation = MusicListActivity.class
                        .getDeclaredMethod("start", BaseActivity.class, OnMusicSelectListener.class)
                        .getAnnotation(DebugLog.class);
                ajc$anno$0 = annotation;
            }
            aspect.aroundJoinPoint(closure, (DebugLog) annotation);
        } catch (Throwable undeclared$) {
            // rethrow$ passes any Throwable from the advice on unchanged, without wrapping it.
            throw rethrow$(undeclared$);
        }
    }

    static final void start_aroundBody0(BaseActivity activity, OnMusicSelectListener listener, JoinPoint joinPoint) {
        // The callback runs whatever the result code is, and it only notifies the listener when
        // one was given.
        activity.startActivityForResult(new Intent(activity, MusicListActivity.class), (resultCode, data) -> {
            if (listener == null) {
                return;
            }

            listener.onSelected();
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_music_list;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        music_rv = findViewById(R.id.music_rv);
        music_rv.setLayoutManager(new LinearLayoutManager(this));

        // mList is the list the adapter shows, so it is changed first and then handed to
        // replaceData to update the view.
        mList = new ArrayList<>();
        songs = new ArrayList<>();
        musicListAdapter = new MusicListAdapter(R.layout.music_list__ac_item, mList);

        musicListAdapter.openLoadAnimation();
        music_rv.setAdapter(musicListAdapter);

        // Songs already stored in the database, read once when the view is built.
        songs.addAll(SqlLiteHelperManager.getInstance().selectData());

        musicListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.music_add:
                    // The song is inserted, then removed from the list so it cannot be added twice
                    // from this screen. replaceData then redraws the rows.
                    SqlLiteHelperManager.getInstance().insertData(mList.get(position));
                    mList.remove(position);
                    musicListAdapter.replaceData(mList);
                    break;
            }
        });
    }

    @Override
    protected void initData() {
        getMusicList();
    }

    private void getMusicList() {

    }

    @Override
    public void onLeftClick(View view) {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onRightClick(View view) {
        // Inserts each listed song in order, then empties the list and the adapter.
        for (int i = 0; i < mList.size(); i++) {
            SqlLiteHelperManager.getInstance().insertData(mList.get(i));
        }
        mList.clear();
        musicListAdapter.replaceData(mList);
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // Casting to the type parameter T lets a checked Throwable escape a method that declares
        // none. The RuntimeException return type exists only so callers can write "throw
        // rethrow$(...)".
        throw (T) thrown;
    }
}
