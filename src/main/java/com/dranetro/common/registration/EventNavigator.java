package com.dranetro.common.registration;

import app.application.api.SurveyOption;

/**
 * Provides navigation to registration-related input sources.
 */
public interface EventNavigator {

    /**
     * The visibility value is the same code that ScreenNames.screenName turns into a name.
     */
    void openEvent(String title, int visibility, SurveyOption option);
}
