/*
 * Decides whether a comment's expand label is shown. The background step does no work;
 * onPostExecute, running later on the main thread, checks the text view's line count and shows 展开
 * only above five lines.
 */
package com.android.zhixing.tasks;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

public class MyOpenTask extends AsyncTask<Integer,Integer,Integer>{
    TextView textView;
    TextView tv_open;
    public MyOpenTask(TextView textView, TextView tv_open) {
        this.textView = textView;
        this.tv_open = tv_open;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }
    /**
     * Same as execute with a dummy argument, which doInBackground ignores.
     */
    public void start(){
        execute(0);
    }
    @Override
    protected Integer doInBackground(Integer... integers) {
        return 1;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        super.onPostExecute(integer);
        if (textView.getLineCount()>5){
            tv_open.setVisibility(View.VISIBLE);
            tv_open.setText("展开");
        }else {
            tv_open.setVisibility(View.GONE);
        }
    }
}
