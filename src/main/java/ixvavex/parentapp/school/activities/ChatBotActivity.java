/*
 * Sets up the chat bot screen and binds its included toolbar: the title text is filled in, the
 * primary view closes the screen, and the secondary view opens the menu dialog, because
 * constructing ActivityContext also shows it.
 */
package ixvavex.parentapp.school.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import callbacks.IncludedLayoutBinding;

import ixvavex.parentapp.tcmschool.R;

import support.ActivityContext;

/**
 * The chat bot screen, opened from the menu dialog: the app's toolbar with its title, back and menu.
 */
public class ChatBotActivity extends AppCompatActivity {

    public IncludedLayoutBinding toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_bot);
        // Bound after setContentView, since findViewById only searches the layout that is already
        // installed.
        toolbar = IncludedLayoutBinding.bindToolbar(findViewById(R.id.toolbar));
        ((TextView) toolbar.tertiaryView).setText("Chat Bot");
        ((View) toolbar.primaryView).setOnClickListener(v -> finish());
        ((View) toolbar.secondaryView).setOnClickListener(v -> new ActivityContext(this));
    }
}
