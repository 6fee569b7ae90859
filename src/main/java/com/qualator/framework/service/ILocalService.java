package com.qualator.framework.service;

/**
 * A service that the framework keeps by name.
 */
public interface ILocalService {
}
