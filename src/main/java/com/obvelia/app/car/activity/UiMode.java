/*
 * The screen state MainActivity is in: main, settings, or limit mode.
 */
package com.obvelia.app.car.activity;

enum UiMode
{
    UI_MAIN,
    UI_SETTING,
    UI_LIMIT_MODE
}
