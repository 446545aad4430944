package com.base;

/**
 * Marks the classes and interfaces that the SDK shows to the game's plugins.
 */
public interface IPublic {
}
