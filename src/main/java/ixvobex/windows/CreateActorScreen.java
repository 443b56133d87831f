package ixvobex.windows;

import com.jalrofen.sking.ui.ScreenBase;

/**
 * Role creation screen (screen 4, layout "04").
 */
public class CreateActorScreen extends ScreenBase {

	public CreateActorScreen() {
	}
}
