/*
 * Empty static hooks for attribution init, register and purchase events and a leisure jump, for
 * subclasses to hide.
 */
package com.velvabex.game;

public class BaseCustomPlatform {
  public static void onOceanEngineInit() {
  }

  public static void onOceanEngineRegister(String method, boolean success) {
  }

  public static void onOceanEnginePurchase(String method, boolean success) {
  }

  public static void jumpLeisureSubject() {
  }
}
