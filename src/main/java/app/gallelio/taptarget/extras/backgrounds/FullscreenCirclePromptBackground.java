package app.gallelio.taptarget.extras.backgrounds;

import uk.co.samuelwall.materialtaptargetprompt.extras.backgrounds.FullscreenPromptBackground;

/**
 * The served library's full-screen background, under the name the prompts' default options use.
 */
public class FullscreenCirclePromptBackground extends FullscreenPromptBackground {
}
