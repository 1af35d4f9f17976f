/*
 * Holds one ad model and, on launch, hands it to PlayableActivity through an intent started from
 * the application context. isReady reports whether the model's local file exists and the model has
 * at least one scene. Callers must call setModel first: without it, launch sends a null model and
 * isReady returns false.
 */
package com.sw.playablead.scene.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.sw.playablead.business.AppContextProvider;
import com.sw.playablead.scene.models.PlayableAdModel;
import com.sw.playablead.scene.view.PlayableActivity;

import java.io.File;

/**
 * Launches a playable ad in {@link PlayableActivity}.
 */
public class PlayableAdLauncher implements PlayableAdHandler {
    /**
     * Set only by setModel and may be null, which getName and isReady both treat as not ready.
     */
    private PlayableAdModel model;

    @Override
    public void setModel(PlayableAdModel adModel){
        model = adModel;
    }

    public String getName() {

        return model == null ? "" : model.name;
    }

    @Override
    public void launch() {
        Context context = AppContextProvider.getContext();
        // With no application context, the launch is skipped and nothing happens.
        if (context != null) {
            Bundle bundle = new Bundle();
            // The model is nested, so PlayableActivity must read the bundle under
            // "playableModelBundle" and then the parcelable under "playableModel".
            bundle.putParcelable("playableModel", model);

            Intent intent = new Intent(context, PlayableActivity.class);
            intent.putExtra("playableModelBundle", bundle);
            // Android requires a new task when an activity is started from a context that is not
            // an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

            // Passing 0 and 0 turns off the enter and exit animations.
            if (context instanceof Activity) {
                 ((Activity) context).overridePendingTransition(0, 0);
            }
        }
    }

    @Override
    public boolean isReady() {
        // Ready when the local file exists and the ad has scenes

        boolean valid = false;

        // A non-empty name means model is non-null, because getName returns "" for a null model,
        // so the model fields can be read safely here.
        if (!TextUtils.isEmpty(getName()) && model.sourcePath != null && model.localFilePath != null) {
            File cacheFiler = new File(model.sourcePath);
            File localFiler = new File(model.localFilePath);
            if (localFiler.exists()) {
                if (model != null
                        && model.scenes != null && model.scenes.size() > 0) {
                    valid = true;
                }
            }
        }
        return valid;
    }

    @Override
    public void dismiss() {
    }


}
