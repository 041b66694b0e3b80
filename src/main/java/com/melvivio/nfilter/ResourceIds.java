package com.melvivio.nfilter;

// resource types for getIdentifier lookups by name
public enum ResourceIds {
    DRAWABLE, DRAWABLE_TYPE, ID, ID_TYPE, LAYOUT, e, defaultImageId
}
