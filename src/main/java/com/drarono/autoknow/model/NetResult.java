/*
 * Marker interface with no methods, so implementing it adds no behaviour.
 */
package com.drarono.autoknow.model;

public interface NetResult {
}
