package evrilio.talren.kernel;

/**
 * Ce que le décodage des résultats construit.
 */
public enum DecodingType {
	/** Toutes les surfaces, et le fichier des tranches de chaque surface découpée. */
	ALL_SURFACES_AND_SLICE_FILE(true, false, true),
	/** Toutes les surfaces, sans fichier de tranches. */
	ALL_SURFACES(true, false, false),
	/** La seule surface critique. */
	ONLY_CRITICAL_SURFACE(false, true, false);

	private final boolean allSurfaces;
	private final boolean onlyCriticalSurface;
	private final boolean sliceFileWritten;

	DecodingType(final boolean allSurfaces, final boolean onlyCriticalSurface, final boolean sliceFileWritten) {
		this.allSurfaces = allSurfaces;
		this.onlyCriticalSurface = onlyCriticalSurface;
		this.sliceFileWritten = sliceFileWritten;
	}

	public boolean isAllSurfaces() {
		return this.allSurfaces;
	}

	public boolean isOnlyCriticalSurface() {
		return this.onlyCriticalSurface;
	}

	public boolean mustWriteSliceFile() {
		return this.sliceFileWritten;
	}
}
