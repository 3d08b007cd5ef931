package com.milelia.record;

public final class R {
    /**
     * Empty class that declares no animation resource IDs here.
     */
    public static final class anim {
    }

    /**
     * Empty class that declares no animator resource IDs here.
     */
    public static final class animator {
    }

    /**
     * Empty class that declares no attribute resource IDs here.
     */
    public static final class attr {
    }

    /**
     * Empty class that declares no boolean resource IDs here.
     */
    public static final class bool {
    }

    /**
     * Empty class that declares no color resource IDs here.
     */
    public static final class color {
    }

    /**
     * Empty class that declares no dimension resource IDs here.
     */
    public static final class dimen {
    }

    /**
     * Empty class that declares no drawable resource IDs here.
     */
    public static final class drawable {
    }

    /**
     * Empty class that declares no view ID resources here.
     */
    public static final class id {
    }

    /**
     * Empty class that declares no integer resource IDs here.
     */
    public static final class integer {
    }

    /**
     * Empty class that declares no interpolator resource IDs here.
     */
    public static final class interpolator {
    }

    /**
     * Empty class that declares no layout resource IDs here.
     */
    public static final class layout {
    }

    /**
     * Empty class that declares no plurals resource IDs here.
     */
    public static final class plurals {
    }

    /**
     * Empty class that declares no string resource IDs here.
     */
    public static final class string {
    }

    /**
     * Empty class that declares no style resource IDs here.
     */
    public static final class style {
    }

    /**
     * Empty class that declares no styleable resource IDs here.
     */
    public static final class styleable {
    }

    /**
     * Empty class that declares no XML resource IDs here.
     */
    public static final class xml {
    }
}
