/*
 * Registered analytics service with no behaviour beyond what BaseService provides.
 */
package com.braderio.game.service.impl;

import com.appframework.core.service.BaseService;

public class AnalyticsService extends BaseService {
}
