/*
 * Sets up the game at launch and then drives its frame loop. startApp sets the server parameters,
 * builds the game screen and starts run on a new thread. Each pass of run updates and draws one
 * frame, then queues itself again through Display.callSerially while running is true. Pausing and
 * destroying stop audio and end that chain.
 */
package com.ixrodex.j2me;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.GameResources;
import unnamed.GameScreen3;
import unnamed.ServerClient;

public class MIDletController extends MIDlet implements Runnable {

	/**
	 * Set by the first startApp; a later startApp finds it set and only resumes.
	 */
	private static MIDletController instance;

	public static Display display;
	private boolean paused = false;

	public GameScreen3 gameScreen;

	private Thread thread;
	private boolean running;

	private static GameResources resources;

	private int fps;

	public static MIDletController getInstance() {
		return instance;
	}

	public void startApp() throws MIDletStateChangeException {
		String url;
		if (instance == null) {
			instance = this;
		} else {
			// jogo já tinha sido iniciado
			instance.resumeGame();
			return;
		}

		GameResources.startTimer();
		GameResources.loadProfile();
		GameResources.incrementPlayCount();

		display = Display.getDisplay(this);

		instance = this;

		// configura URL
		if (super.getAppProperty("param_1") == null
				|| super.getAppProperty("param_2") == null
				|| super.getAppProperty("param_3") == null) {
			ServerClient.gameId = 4;
			ServerClient.clientVersion = 1;
			url = "http://www.arena.example/game/Receiver.do";
		} else {
			ServerClient.gameId = Integer.parseInt(super.getAppProperty(
					"param_1").trim());
			ServerClient.clientVersion = Integer.parseInt(super
					.getAppProperty("param_2").trim());
			url = super.getAppProperty("param_3").trim();
		}
		ServerClient.serverUrl = url;

		// inicializa canvas
		instance.gameScreen = new GameScreen3();

		instance.gameScreen.switchTo(0, 0, -1);

		display.setCurrent(gameScreen);

		// inicia thread de execução
		startThread();
	}

	public void pauseApp() {
		pauseGame();
	}

	/**
	 * Synchronized and guarded by paused, so repeated pause calls add play time and stop the
	 * current resource only once.
	 */
	public final synchronized void pauseGame() {
		if (!paused) {
			paused = true;

			GameResources.accumulatePlayTime();
			instance.gameScreen.pauseScene();

			// libera recursos
			getResources().stopCurrent();
		}
	}

	public final synchronized void resumeGame() {
		if (paused) {
			// Only clears the flag, so the next pauseGame does its work again.
			paused = false;
		}
	}

	/**
	 * Starts the game thread.
	 */
	private static void startThread() {
		instance.running = true;
		// Only the first pass runs on this thread; later passes are queued on the display by run
		// itself.
		instance.thread = new Thread(instance);
		instance.thread.start();
	}

	private void stopThread() {
		// The pass already queued still completes, but it no longer queues another.
		instance.running = false;
		thread = null;
	}

	public void destroyApp(boolean unconditional) {
		getResources().releaseAllPlayers();
		instance.stopThread();
	}

	public final void quit() {
		destroyApp(false);
		notifyDestroyed();
	}

	/**
	 * Runs the game logic.
	 */
	public void run() {
		try {
			long frameTimeInMilliSecond = 120L;
			long beginTime = System.currentTimeMillis();
			long sleepTime;

			// logica do jogo
			gameScreen.update();

			if (display.getCurrent() == gameScreen) {
				// renderiza o jogo
				gameScreen.render();

				// mostra ao usuário o conteúdo do biffer
				gameScreen.flushGraphics();
			}

			// Example: a 40 ms frame gives fps 25 and sleeps 80 ms; a 150 ms frame gives fps 6 and
			// yields instead.
			sleepTime = System.currentTimeMillis() - beginTime;
			if (sleepTime > 0) {
				// seta os fps
				fps = (int) (1000 / sleepTime);
			}

			if (sleepTime < frameTimeInMilliSecond) {
				Thread.sleep(frameTimeInMilliSecond - sleepTime);
			} else {
				Thread.yield();
			}

			if (instance.running) {
				display.callSerially(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final int getFps() {
		// Before any frame has been timed, fps is 0, so this reports 1.
		return fps + 1;
	}

	public static GameResources getResources() {
		if (resources == null) {
			resources = new GameResources();
		}

		return resources;
	}
}
