package com.melvivio.nfilter;

// resource types for getIdentifier lookups by name
public enum ResourceType {
    I, j
}
