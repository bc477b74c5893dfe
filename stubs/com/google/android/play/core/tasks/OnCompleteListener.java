// Stand-in for Play Core's task completion listener (old monolithic Play Core library).
package com.google.android.play.core.tasks;

public interface OnCompleteListener<ResultT> {

    void onComplete(Task<ResultT> task);
}
