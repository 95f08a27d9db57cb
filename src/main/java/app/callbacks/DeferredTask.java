/*
 * A Runnable posted to the main thread that performs one UI or listener step on owner with a data
 * payload, chosen by kind. Parse failures show their message through ErrorLogger. Parsed lists go
 * into a MarksheetsBinding, whose recycler serves both list screens through ExamAdapter. Kind 11
 * casts owner to WorkProcessor and notifies its listeners, and unknown kinds do nothing.
 */
package app.callbacks;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import bindings.MarksheetsBinding;

import helpers.ErrorLogger;

import ixvavex.parentapp.school.activities.AdmitCardsActivity;
import ixvavex.parentapp.school.activities.MarksheetsActivity;

import java.util.ArrayList;

import lists.ExamAdapter;

import processing.WorkListener;
import processing.WorkProcessor;

import workmodel.WorkGenerationId;

/**
 * Work posted back to the main thread. Kinds 0 and 2 show a parse error of the admit cards or the
 * marksheets; kinds 1 and 3 show their parsed list, or the "not available" image when it is empty.
 */
public final class DeferredTask implements Runnable {

    public final int kind;
    public final Object owner;
    public final Object data;

    public DeferredTask(int kind, Object owner, Object data) {
        this.kind = kind;
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void run() {
        switch (kind) {
            // data must be the Exception from parsing; its message may be null.
            case 0, 2 -> ErrorLogger.showError((Activity) owner, ((Exception) data).getMessage());
            // Admit cards and marksheets use the same MarksheetsBinding type, so one helper fills
            // either screen.
            case 1 -> showList((Activity) owner, ((AdmitCardsActivity) owner).binding, (ArrayList<?>) data);
            case 3 -> showList((Activity) owner, ((MarksheetsActivity) owner).binding, (ArrayList<?>) data);
            // Kind 11 tells the work listeners that the work ended and needs no reschedule.
            case 11 -> {
                WorkProcessor processor = (WorkProcessor) owner;
                // Holding processor.lock while iterating keeps other code that synchronizes on the
                // same lock from changing the listeners mid-loop.
                synchronized (processor.lock) {
                    for (WorkListener listener : processor.listeners) {
                        listener.onExecuted((WorkGenerationId) data, false);
                    }
                }
            }
            default -> { }
        }
    }

    private static void showList(Activity activity, MarksheetsBinding binding, ArrayList<?> list) {
        // An empty list hides the recycler and shows the placeholder. A non-empty list leaves
        // visibility as it is and only sets the layout manager and adapter.
        if (list.isEmpty()) {
            binding.marksheetsRecycler.setVisibility(View.GONE);
            binding.notAvailableImage.setVisibility(View.VISIBLE);
        } else {
            binding.marksheetsRecycler.setLayoutManager(new LinearLayoutManager(activity));
            binding.marksheetsRecycler.setAdapter(new ExamAdapter(activity, list));
        }
    }
}
