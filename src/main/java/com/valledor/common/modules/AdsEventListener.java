/*
 * Empty interface with no methods, so implementing it adds no obligations.
 */
package com.valledor.common.modules;

public interface AdsEventListener {}
