// Stand-in for WorkManager's WorkerWrapper.Builder (the shrinker merged it into this class).
package com.google.android.gms.internal.measurement;

import android.content.Context;

import androidx.work.impl.WorkDatabase;

import java.util.ArrayList;

import processing.WorkProcessor;
import taskexecutor.WorkTaskExecutor;
import work.WorkConfiguration;
import workmodel.WorkSpecInfo;

public final class b4_2 {
    public final int kind;
    public WorkConfiguration o;
    public WorkTaskExecutor p;
    public WorkProcessor q;
    public WorkDatabase r;
    public WorkSpecInfo s;
    public ArrayList t;
    public Context u;

    public b4_2(int kind) {
        this.kind = kind;
    }
}
