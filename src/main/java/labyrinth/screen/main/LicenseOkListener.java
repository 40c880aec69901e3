package labyrinth.screen.main;

/** Closes the "legal copy" dialog, leaving Play shown. */
final class LicenseOkListener extends DismissListener {
}
