/*
 * Function0 class whose id picks what a ResumePromptScreen button or change listener does. Id 0
 * drops the prompt once navigation is running, unless resume was tapped. Id 1 closes the prompt
 * and id 2 starts the resume. Any other id discards the resumable trip and closes the prompt.
 */
package app.car;

import app.renvalix.MapCallbacks;
import app.core.ResultCallback;
import app.encoding.ChannelBinder;
import app.nav.callback.CallbackFunction1;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PromptCallback implements Function0 {
    public final int id;
    public final ResumePromptScreen owner;

    public PromptCallback(ResumePromptScreen resumePromptScreen, int id) {
        this.id = id;
        this.owner = resumePromptScreen;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                ResumePromptScreen resumePromptScreen = this.owner;
                // After resume is tapped, resumed is true, so this check leaves the screen in
                // place even once the session is navigating.
                if (resumePromptScreen.carSession.isNavigating() && !resumePromptScreen.resumed) {
                    ChannelBinder.screenManager(resumePromptScreen).remove(resumePromptScreen);
                }
                return Unit.INSTANCE;
            case 1:
                ChannelBinder.screenManager(this.owner).pop();
                return Unit.INSTANCE;
            case 2:
                ResumePromptScreen resumePromptScreen2 = this.owner;
                // Set and redrawn before the command is sent, so the buttons disappear at once and
                // resume cannot be tapped twice.
                resumePromptScreen2.resumed = true;
                resumePromptScreen2.invalidate();
                CarNavController carSession = resumePromptScreen2.carSession;
                CallbackFunction1 screenTask = new CallbackFunction1(21, resumePromptScreen2);
                carSession.getClass();
                CarBridge.sendCarCommand("resume", null, 45000L, new MapCallbacks(10, screenTask, carSession));
                return Unit.INSTANCE;
            default:
                ResumePromptScreen resumePromptScreen3 = this.owner;
                resumePromptScreen3.carSession.getClass();
                CarBridge.sendCarCommand("discardResumable", null, 10000L, new ResultCallback(24));
                // Pops right away without waiting for the discardResumable reply.
                ChannelBinder.screenManager(resumePromptScreen3).pop();
                return Unit.INSTANCE;
        }
    }
}
