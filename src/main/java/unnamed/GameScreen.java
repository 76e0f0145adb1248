/*
 * Runs a set of game screens, chosen by an integer screen id. open() loads the images, text and
 * input state for an id. update() runs once per tick: it reads keys, animates, and moves to other
 * screens through the controller. paint() draws whatever state update() left. The ids cover an
 * intro that reveals the picture along a track of points, a title that times out, scrollable text
 * pages, a local score list, an illustrated step-by-step scene, a name and code form with
 * phone-keypad letter entry, and a server ranking list, while several ids only hand over to
 * controller menus. Loaded images stay in fields until release() drops them.
 */
package unnamed;

import com.ixrodex.j2me.MIDletController;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Per-screen state lives in instance fields. The form buffers, ranking tables and returnCode are
 * static, so they outlive the instance and can be read through the static getters and
 * showRankingResult.
 */
public final class GameScreen extends UiPainter
{

    /**
     * blinkOn starts on, so the first intro frame already shows the prompt strip.
     */
    public GameScreen()
    {
        blinkOn = true;
        needsReset= false;
    }

    /**
     * Stores code in the static returnCode before the switch, so each case can read it. An id with
     * no case only gets the shared reset of topIndex and the fonts.
     */
    public final void open(int screen, int code)
    {
      
         
        // loading is held true while the screen loads its resources. update() and paint() return
        // early in that time, and the flag is cleared again at the end of this method.
        super.loading = true;
        screenId = screen;
        topIndex = 0;
        loadFont(1);
        loadFont(0);
        returnCode = code;
        
        // update() and paint() branch on screenId.
        switch(screenId)
        {
        // Title screen. update() counts idleTicks up from zero and moves on to screen 3 after 30
        // ticks.
        case 0:
            titleImage= GameResources.loadImage(31);
            
            idleTicks= 0;
             break;
             
        case 1:
            // Intro. The ball starts on the first scaled track point. step counts half-steps, so
            // the walk takes 2 * trackLength ticks.
            ballX = trackPoints[0][0];
            ballY = trackPoints[0][1];
            trackLength = trackPoints.length;
            trackIndex = 0;
            step = 0;
            cornerImage= GameResources.loadImage(8);
            trackImage= GameResources.loadImage(9);
            logoImage= GameResources.loadImage(10);
           MIDletController.getResources().playTrack(0);

            break;
            
        case 18: 
        	// Menu ids hand over to the controller. 18 opens menu 8. Ids 5, 3, 2, 20 and 31 open
        	// menus 3, 2, 0, 9 and 10.
        	MIDletController.getInstance().gameScreen.openMenu(8);
        	break;
        case 19:
            // The illustrated scene rewinds its own step and offsets in loadSceneImages.
            loadSceneImages();
            
            break;
        case 27:
            String text;
        	// Message page: the text depends on returnCode. -6 appends the first server result to
        	// strings[55]. -5 and -7 give strings[64], and any other code gives strings[56].
        	// handleKeyInput uses -5 when a form field is blank.
        	if(returnCode == -6)
                text = GameResources.strings[55] + " " + ServerClient.getInstance().results.elementAt(0);
            else
            	if(returnCode == -7 || returnCode == -5)
                    text = GameResources.strings[64];
                else
                    text = GameResources.strings[56];
            showText(GameResources.strings[54], text);
            break;
        case 28: 
        	// Builds the ranking arrays from the server results. paint() then draws this id
        	// through drawRankings.
        	loadRankings();
        	title= GameResources.strings[48];
        	break;
        case 29: 
        	showText(GameResources.strings[63], GameResources.strings[67]);
        	break;
        case 21:
          	showText(GameResources.strings[62], GameResources.strings[65]);
        	break;
        case 22: 
           	showText(GameResources.strings[14], GameResources.strings[65]);        	
        	break;
        case 30: 
           	showText(GameResources.strings[57], GameResources.strings[68]);
        	break;
        case 8:
        	   // Reads the scores once for each opening. paint() formats them every frame.
        	   scores = GameResources.getHighScores();
        	
        	break;
        case 5:
        	MIDletController.getInstance().gameScreen.openMenu(3);
        	break;
        case 4:
        	// The menu page reuses the text-page fields: textLines holds the entries, eight lines
        	// show at a time, and topIndex scrolls them.
        	loadMenuItems();
            pageSize = 8;
            topIndex = 0;
        	break;

        case 3:
            MIDletController.getInstance().gameScreen.openMenu(2);
            break;
        case 2: //'\002'
            // Shares needsReset with the intro, so the track plays only after release() has
            // dropped the images.
            if(needsReset)
                {
                 MIDletController.getResources().playTrack(2);
                needsReset = false;
                }
            MIDletController.getInstance().gameScreen.openMenu(0);

            break;
       case 20:
            MIDletController.getInstance().gameScreen.openMenu(9);
            break;
            
        case 23:
        	// Form with five focus positions: name, code, and three labels that lead to screens
        	// 22, 29 and 24. A stored profile tag fills the name and moves the starting focus to
        	// the code field. An empty tag leaves focus on the name.
        	title= GameResources.strings[62];
            nameText = new StringBuffer(GameResources.getProfileTag());
            codeText = new StringBuffer("");
           focusField = "".equals(nameText.toString()) ? 0 : 1;
            // setLength cuts a longer tag to nameMaxLength characters or pads a shorter one with
            // null characters. The buffers therefore always have a fixed width for setCharAt, and
            // trim() in the getters and in handleKeyInput strips the padding again.
            nameText.setLength(nameMaxLength);
            codeText.setLength(codeMaxLength);
            caretPos = 0;
        	
        	break;
        case 24:
        	// Second form with only an empty name and code. Focus cycles between positions 0 and 1
        	// here.
        	title= GameResources.strings[50];
            nameText = new StringBuffer("");
            codeText = new StringBuffer("");
            nameText.setLength(nameMaxLength);
            codeText.setLength(codeMaxLength);
            focusField = 0;
            caretPos = 0;       	
        	break;
        case 25:
        	showText(GameResources.strings[49], GameResources.strings[53]);
            // Set after showText, which sets 8, so this page shows four lines. Swapping the two
            // steps would leave eight.
            pageSize = 4;
        	break;
        case 26:
        	showText(GameResources.strings[57], GameResources.strings[66]);
        	break;
        case 31:
            MIDletController.getInstance().gameScreen.openMenu(10);
            break;

        }
        super.loading = false;
    }

    
    /**
     * Loads the scene images and rewinds to the first picture with every part at rest. Reopening
     * screen 19 therefore starts over, even after a jump.
     */
    private void loadSceneImages()
    { 
        
        step = 0; 
        
        panelImage= GameResources.loadImage(2);
        GameResources.loadImage(6);
        dustImage= GameResources.loadImage(18);
        figure2Image= GameResources.loadImage(19);
        figureImage= GameResources.loadImage(20);
        pinImage= GameResources.loadImage(21);
        tyreImage= GameResources.loadImage(22);
        wheelImage= GameResources.loadImage(23);
        cloudImage= GameResources.loadImage(24);
        groundImage= GameResources.loadImage(43);
        groundEdgeImage= GameResources.loadImage(44);
        // The six offsets move the body, front and rear parts during the step-7 jump. They must
        // start at zero because drawCar, drawPins, drawDust and drawDustTrail add them to fixed
        // positions.
        bodyDx= 0;
        bodyDy= 0;
        frontDx= 0;
        frontDy= 0;
        rearDx= 0;
        rearDy= 0;
        jumpPending= false;
     
        
    }
    
    
    public final void release()
    {
        titleImage= null;
        textLines= null;
        // After a release, the next intro completion (in update) or the next entry to screen 2
        // plays its track once. The constructor leaves this false, so the first intro plays no
        // track at the end.
        needsReset= true; 
        cornerImage= null;
        logoImage= null;
        trackImage= null;
        
        figureImage= null;
        groundImage= null;
        groundEdgeImage= null;
        cloudImage= null;
        figure2Image= null;
        wheelImage= null;
        tyreImage= null;
        panelImage= null;
        pinImage= null;
        dustImage= null;

        GameResources.releaseSomeImages();
    }



    /**
     * Skips the tick while open() is loading. Otherwise it reads this tick's keys once and gives
     * them to the branch for screenId. In every key branch the 0x1000 bit is tested before 0x40
     * and 2, so when several bits are set only the first one counts.
     */
    public final void update()
    {
    	if (super.loading)
            return;

    	frameCount++;
    	// frameCount is zeroed at each toggle, so it stays in 0..4 and blinkOn flips every fifth
    	// tick.
    	if (frameCount % 5 == 0) {
    		blinkOn = !blinkOn;
    		frameCount = 0;
    	}
    	int keysPressed = MIDletController.getInstance().gameScreen.getKeys(false);
    	if(screenId == 1)
        {
                // Any key skips the intro: the music stops and screen 2 opens. The rest of this
                // branch still runs for this tick.
                if(keysPressed != 0)
                {
                	MIDletController.getResources().stopCurrent();
                    MIDletController.getInstance().gameScreen.switchTo(0, 2, -1);
                }
                // Each tick adds one half-step, and every second one moves to the next point.
                // keysPressed is reused as the half flag, 1 on odd steps, so odd steps put the
                // ball midway to the next point. From {-25, 37} to {3, 29} at step 1, ballX = -25
                // + 28/2 = -11 and ballY = 37 + (-8)/2 = 33.
                if(step < trackLength * 2)
                {
                    step++;
                    if(step % 2 == 0)
                        trackIndex++;
                    keysPressed = (step % 2);
                    // Interpolation stops once trackIndex reaches trackPoints.length - 2. The ball
                    // keeps its last position while the remaining steps run out.
                    if(trackIndex < trackPoints.length-2)
                    {
                        int j = (trackPoints[trackIndex + 1][0] - trackPoints[trackIndex][0]);
                        ballX = trackPoints[trackIndex][0] + (j * keysPressed)/2;
                        j = (trackPoints[trackIndex + 1][1] - trackPoints[trackIndex][1]);
                        ballY = trackPoints[trackIndex][1] + (j * keysPressed)/2;
                    }
                } else
                if(needsReset)
                {
                   MIDletController.getResources().playTrack(1);
                    needsReset = false;
                }
        }else if(screenId == 0)
        {
                // open(0) also zeroes idleTicks, so every visit to the title waits the full 30
                // ticks.
                idleTicks++;
                if(idleTicks % 30 == 0)
                {
                    MIDletController.getInstance().gameScreen.switchTo(0, 3, -1);
                    idleTicks = 0;
                }
        }else 
        	if(screenId == 4)
        		handleNavigation(keysPressed);
        	else if(screenId == 8)
                handleActionKey(keysPressed);
        	else if(screenId == 19)
                updateJump();
        	else if(screenId == 23 || screenId == 24)
                handleKeyInput(keysPressed);
        	else if(screenId == 27)
                {
                   // Same handling as handleNavigation.
                   if((keysPressed & 0x1000) != 0)
                       MIDletController.getInstance().gameScreen.goBack();
                   else if((keysPressed & 0x40) != 0)
                         scrollDown();
                   else if((keysPressed & 2) != 0)
                         scrollUp();
                }
            else if(screenId == 26)
                        {
                           // Leaves to the screen stored in returnCode rather than a fixed one.
                           // When showRankingResult opens this page, returnCode is unchanged, so
                           // the value that entered the form is carried through to this exit.
                           if((keysPressed & 0x1000) != 0)
                               MIDletController.getInstance().gameScreen.switchTo(0, returnCode, -1);
                            else if((keysPressed & 0x40) != 0)
                                 scrollDown();
                            else if((keysPressed & 2) != 0)
                                 scrollUp();
                        }
                else    if(screenId == 30)
                        {
                           if((keysPressed & 0x1000) != 0)
                               MIDletController.getInstance().gameScreen.switchTo(0, 2, -1);
                        }
                else if((screenId == 21 || screenId == 29 || screenId == 22))
                        {
                           // These three pages are reached from the form's label positions. They
                           // return to form 23 with the same returnCode.
                           if((keysPressed & 0x1000) != 0)
                               MIDletController.getInstance().gameScreen.switchTo(0, 23, returnCode);
                            else if((keysPressed & 0x40) != 0)
                                 scrollDown();
                            else if((keysPressed & 2) != 0)
                                 scrollUp();
                        }
                else if(screenId == 28)
                   { 
                     if((keysPressed & 0x1000) != 0)
                     MIDletController.getInstance().gameScreen.switchTo(0, 2, -1);
               
                   }
                   
 
       
    }

    /**
     * Tick for screen 19. It calls getKeys(false) itself instead of taking update's value. 0x4000
     * leaves at once. 0x1000 or a pending jump advances one picture, and on the last picture, step
     * 7, it leaves instead. During step 7 every tick moves the body 3 left and 4 down, the front 4
     * down, and the rear 3 right and 4 down.
     */
    private void updateJump()
    {
        int keysPressed = MIDletController.getInstance().gameScreen.getKeys(false);
        if ((keysPressed & 0x4000) != 0)
            MIDletController.getInstance().gameScreen.switchTo(1, 0, 0);
        else
            if ((keysPressed & 0x1000) != 0 || jumpPending)
            {
                if (step == 7)
                    MIDletController.getInstance().gameScreen.switchTo(1, 0, 0);
                else
                    step++;
                jumpPending = false;
            }
        
        if(step == 7)
        {
            bodyDx-=3; bodyDy+=4;
            frontDx=0; frontDy+=4;
            rearDx+=3; rearDy+=4;
        }
            // Ends the scene without a key. frontDy grows by 4 per step-7 tick, so after 15 ticks
            // it is 60 and 120 + 60 > 176. The next tick finds jumpPending at step 7 and switches
            // screens. Before step 7 frontDy stays 0, so this never fires.
            if(120 + frontDy > 176)
                    jumpPending = true;
     

    }

	
	/**
	 * Draws on a white fill by screenId. Screens 1, 0, 19, 23, 24, 25 and any unhandled id return
	 * early. The text pages, rankings, menu page and score list fall through to the status icon at
	 * the end. The anchors given to g.drawImage are the MIDP Graphics constants: 20 is TOP|LEFT, 3
	 * is HCENTER|VCENTER, 36 is BOTTOM|LEFT.
	 */
	public final void paint(Graphics g)
	{
		if(super.loading)
			return;
		fillBackground(g, 0xffffff);
		
		   if(screenId == 1)
			{
				drawFrame(g);
				g.drawImage(logoImage, 65-logoImage.getWidth()/2, 14, 20);
				g.drawImage(cornerImage, 130 - cornerImage.getWidth()-6, 174-cornerImage.getHeight()-8, 20);//draw corner
				drawHud(true, g);
				int w=0;
				int h = 0;
				// The strip is sized from the text: its width is the text width plus 4 and its
				// height the font height plus 1. It is centred on (66, 146) and the prompt is
				// drawn over it, so strip and prompt flash together with blinkOn.
				if (blinkOn) {
		            w = measureText(0, GameResources.strings[8]);
		            h = getFontHeight(0);
		            w+= 4; h+=1;
					g.setColor(0xecb562);
					g.fillRect(66-w/2-1, 146-h/2, w,h);//draw pulsing strip
					drawText(0, GameResources.strings[8], 66, 146, 3, g);					
				}
				// While the ball travels, black fills cover everything outside a window two track
				// images wide and one high around the ball, so only the area under the moving
				// track shows. The 264 and 352 sizes reach past the 132 by 176 area. Once
				// trackIndex reaches trackPoints.length - 1, the mask stops and the whole picture
				// appears.
				if (trackIndex < trackPoints.length - 1) {
					h = trackImage.getHeight();
					GameResources.drawRegion(g, trackImage, 0, 0, trackImage.getWidth(), h, 0, ballX-trackImage.getWidth(), ballY-h/2, 20);//draw left track
					GameResources.drawRegion(g, trackImage, 0, 0, trackImage.getWidth(), h, 2, ballX, ballY-h/2, 20);//draw right track
					g.setColor(0x000000);//mask
					g.fillRect(0,0,ballX-trackImage.getWidth(),352);
					g.fillRect(0,0,264, ballY-h/2);
					g.fillRect(ballX+trackImage.getWidth(),ballY-h/2,264, 352);
					g.fillRect(ballX-trackImage.getWidth(),ballY+h/2,264, 352);
				}
				return;
					
			}
			
			else if (screenId == 0) {
				g.setColor(0xffffff);
				// The title sets its own clip to 132 by 176 and centres titleImage on (66, 88).
				g.setClip(0,0,132,176);
				g.fillRect(0,0,132,176);
				g.drawImage(titleImage, 66, 88, 3);	//draw logo					
				return;
			}
				
			else if (screenId == 19) {
				drawScene(g);						
				return;
			} else if(screenId == 23 || screenId == 24) {
				drawNameEntry(g);
				return;
			} else if (screenId == 25) {
				drawFrame(g);
				drawHud(false, g);
				drawTitle(title, 15, g);
				// Fits pageSize lines, the gaps between them, and 14 pixels of padding. With a
				// 10-pixel font and 2-pixel spacing, 4 lines give 40 + 6 + 14 = 60.
				int h = pageSize * getFontHeight(0) + (pageSize - 1) * getFontSpacing(0) + 14;//для обводки
				fillAnchoredRect(66, 88, 120, h, 3, 0xffbe00, g);//draw selection strip
				drawTextLines(0, textLines, 66, 88, topIndex, pageSize, 3, g);				
				return;
			}				
			else if (screenId == 26 || screenId == 30 || screenId == 21 || screenId == 29
					|| screenId == 22 || screenId == 27) {
				drawFrame(g);
				drawHud(false, g);
				drawTitle(title, 15, g);
				int h = pageSize * getFontHeight(0) + (pageSize - 1) * getFontSpacing(0) + 14;//для обводки
	
				// The box is anchored at its bottom centre, lineHeight + 6 above the bottom edge.
				// The lines use anchor 36 seven pixels higher, so both grow upward from the same
				// base.
				fillAnchoredRect(66, 176 - lineHeight - 6, 120, h, 33, 0xffbe00, g);//draw selection strip
				drawTextLines(0, textLines, 12, 176 - lineHeight - 6 - 7,
							topIndex, pageSize, 36, g);
				drawScrollArrows(g);	
			}

				
			else if (screenId == 28) 
				drawRankings(g);		
			else {
				drawFrame(g);
				drawHud(true, g);
				if(screenId == 4)
				{
					drawTitle(GameResources.strings[14], 52, g);
					
					int h = pageSize * getFontHeight(0) + (pageSize - 1) * getFontSpacing(0) + 14;//для обводки
					
					drawButtonFrame(66, 176 - lineHeight, 120, h, 33, g);
					drawTextLines(0, textLines, 12, 176 - lineHeight-7, topIndex, pageSize, 36, g);
					drawScrollArrows(g);
					
				} else
			        if(screenId == 8)
			        {
			            drawTitle(GameResources.strings[9], 52, g);
			            int y=70;
			            String score;
			            int q;
			            // Lists the array from last to first, so the last element gets rank 1.
			            // Each score is left-padded with zeros to six digits. For example, 42 in
			            // the last of five slots prints as 1-000042, while values from 100000 up
			            // print as they are.
			            for(q=scores.length-1;q>=0;q--) {

			            	if(scores[q] < 10)
			                    score = "00000"+scores[q];
			                else if(scores[q] < 100)
			                    score = "0000"+scores[q];
			                else if(scores[q] < 1000)
			                    score = "000"+scores[q];
			                else if(scores[q] < 10000)
			                    score = "00"+scores[q];
			                else if(scores[q] < 100000)
			                    score = "0"+scores[q];
			                else
			                	score = ""+scores[q];
			            	drawText(1, ""+(scores.length-q)+"-"+score, 66, y, 17, g);
			            	// Each row moves down by one line of font 1 plus its spacing.
			            	y+=getFontSpacing(1)+getFontHeight(1);
			            }
			          
			        }
			        else
			        	return;
			}
			
			drawStatusIconRight(0, 0, g);
	}
	
	    /**
	     * Image 6 is a strip of four equal frames, and both arrows use the fourth. It is drawn
	     * with transform 0 left of centre when lines remain below, and with transform 3 right of
	     * centre when topIndex is above zero. These tests match scrollDown and scrollUp, so an
	     * arrow shows only when that scroll would move.
	     */
	    private void drawScrollArrows(Graphics g) {
            Image arrows = GameResources.getImage(6);
            int frameW = arrows.getWidth() / 4;
            int frameH = arrows.getHeight();
            if (topIndex < textLines.length - pageSize) {
                GameResources.drawRegion(g, arrows, 3 * frameW, 0, frameW, frameH, 0, 65 - frameW, 166, 36);
            }
            if (topIndex > 0) {
                GameResources.drawRegion(g, arrows, 3 * frameW, 0, frameW, frameH, 3, 67, 166, 36);
            }
        }

        /**
         * Draws one picture per step on a dark fill. Steps 0 and 1 show the car scene with two
         * captions. Steps 2 to 5 show the backdrop and pins, with three, two, one and then none of
         * the dark patches left, each with its own caption. Step 6 adds the dust trail without a
         * caption. Step 7 shows the second figure, the car drawn with the other transform, and the
         * pins and dust moved by the jump offsets.
         */
        private void drawScene(Graphics g) {
            g.setColor(0x282828);
            g.fillRect(0, 0, 132, 176);
            switch (step) {
                case 0:
                    drawSun(g);
                    g.drawImage(figureImage, 58, 32, 20);
                    drawBushes(g);
                    drawCar(g);
                    drawGround(g);
                    drawInfoBox(g, GameResources.strings[25]);
                    break;
                case 1:
                    drawSun(g);
                    g.drawImage(figureImage, 58, 32, 20);
                    drawBushes(g);
                    drawCar(g);
                    drawGround(g);
                    drawInfoBox(g, GameResources.strings[26]);
                    break;
                case 2:
                    drawBushes(g);
                    drawBackdrop(g);
                    drawPins(g, 2);
                    g.setColor(0x449);
                    g.fillRect(21, 57, 14, 6);
                    g.fillRect(57, 51, 14, 6);
                    g.fillRect(99, 51, 14, 6);
                    drawGround(g);
                    drawInfoBox(g, GameResources.strings[27]);
                    break;
                case 3:
                    drawBushes(g);
                    drawBackdrop(g);
                    drawPins(g, 2);
                    g.setColor(0x449);
                    g.fillRect(21, 57, 14, 6);
                    g.fillRect(99, 51, 14, 6);
                    drawGround(g);
                    drawInfoBox(g, GameResources.strings[28]);
                    break;
                case 4:
                    drawBushes(g);
                    drawBackdrop(g);
                    drawPins(g, 2);
                    g.setColor(0x449);
                    g.fillRect(99, 51, 14, 6);
                    drawGround(g);
                    drawInfoBox(g, GameResources.strings[29]);
                    break;
                case 5:
                    drawBushes(g);
                    drawBackdrop(g);
                    drawPins(g, 2);
                    drawGround(g);
                    drawInfoBox(g, GameResources.strings[30]);
                    break;
                case 6:
                    drawBushes(g);
                    drawBackdrop(g);
                    drawPins(g, 2);
                    drawDustTrail(g);
                    break;
                case 7:
                    drawSun(g);
                    g.drawImage(figure2Image, 54, 32, 20);
                    drawBushes(g);
                    drawCar(g);
                    drawPins(g, 1);
                    drawDust(g);
                    break;
            }
            
            drawStatusIcon(2, 0, g);
            drawStatusIconRight(1, 2, g);
            
        }

        private void drawGround(Graphics g) {
            Image grass = groundImage;
            // The ground image sits on the bottom edge, its top at 176 minus its height. The edge
            // strip is placed 27 pixels in and 32 pixels below that top.
            int y = 176 - grass.getHeight();
            g.drawImage(grass, 0, y, 20);
            Image edge = groundEdgeImage;
            int w = edge.getWidth(), h = edge.getHeight();
            GameResources.drawRegion(g, edge, 0, 0, w, h, 0, 27, y+32, 20);
        }

        /**
         * Wraps the caption to 72 pixels and grows the box upward so its bottom stays at 172. Its
         * height is 4 pixels of padding above and below, plus the lines and the gaps between them.
         * Two lines with a 10-pixel font and 2-pixel spacing give 8 + 20 + 2 = 30, so the box
         * starts at y 142.
         */
        private void drawInfoBox(Graphics g, String label) {
            String[] lines = wrapText(0, label, 72);
            int h = 4 + 4 + lines.length * getFontHeight(0) + (lines.length - 1) * getFontSpacing(0);
            int y = 172 - h;
            g.setColor(0xfff9aa);
            g.fillRect(53, y, 76, h);
            g.drawImage(panelImage, 51, 153, 36);
            drawTextLines(0, lines, 55, y, 0, lines.length, 20, g);
        }

        /**
         * Mode 1 places the six pins at their jump positions, each pair moved by the body, front
         * or rear offsets. Any other mode uses the fixed rest positions. Drawing from index 5 down
         * to 0 paints the first pins last, on top.
         */
        private void drawPins(Graphics g, int mode) {
            int pinX1 = 20; int pinY1 = 76;
            int pinX2 = 27; int pinY2 = 76;
            int pinX3 = 59; int pinY3 = 92;
            int pinX4 = 66; int pinY4 = 92;
            int pinX5 = 99; int pinY5 = 81;
            int pinX6 = 105; int pinY6 = 81;
            int[][] moved = {{pinX1 + bodyDx, pinY1 + bodyDy},
                             {pinX2 + bodyDx, pinY2 + bodyDy},
                             {pinX3 + frontDx, pinY3 + frontDy},
                             {pinX4 + frontDx, pinY4 + frontDy},
                             {pinX5 + rearDx, pinY5 + rearDy},
                             {pinX6 + rearDx, pinY6 + rearDy}};
            int[][] normal =  { {21, 61}, {28, 61}, {59, 55}, {66, 55}, {99, 55}, {106, 55} };
            int[][] pos = (mode == 1 ? moved : normal);
            for (int i = 5; i >= 0; i--)//draw pins 
                g.drawImage(pinImage, pos[i][0], pos[i][1], 20);
        }

        /**
         * Three dust puffs follow the body, front and rear offsets. The first two use transform 2
         * and the rear one uses 0.
         */
        private void drawDust(Graphics g) {
            Image dust = dustImage;
            int w = dust.getWidth(), h = dust.getHeight();
            GameResources.drawRegion(g, dust, 0, 0, w, h, 2, 23 + bodyDx, 85 + bodyDy, 20);
            GameResources.drawRegion(g, dust, 0, 0, w, h, 2, 61 + frontDx, 100 + frontDy, 20);
            GameResources.drawRegion(g, dust, 0, 0, w, h, 0, 100 + rearDx, 88 + rearDy, 20);
        }

        /**
         * Shown only in step 6, where every offset is still zero, so the third puff stays at x
         * 102.
         */
        private void drawDustTrail(Graphics g) {
            Image dust = dustImage;
            int w = dust.getWidth(), h = dust.getHeight();
            GameResources.drawRegion(g, dust, 0, 0, w, h, 0, 23, 68, 20);
            GameResources.drawRegion(g, dust, 0, 0, w, h, 2, 61, 63, 20);
            GameResources.drawRegion(g, dust, 0, 0, w, h, 2, 102 + bodyDx, 64, 20);
        }

        /**
         * Fills the lower band from y 116 down. The cloud and tyre images are anchored at x 0 and
         * 79 and use transform 2 only in step 7. All three parts move with their offsets.
         */
        private void drawCar(Graphics g) {
            g.setColor(0x00449);
            g.fillRect(0, 116, 132, 61);
            if(step != 7)
            {
                GameResources.drawRegion(g, cloudImage, 0, 0, cloudImage.getWidth(), cloudImage.getHeight(), 0, 0 + bodyDx, 116 + bodyDy, 36);
               GameResources.drawRegion(g, tyreImage, 0, 0, tyreImage.getWidth(), tyreImage.getHeight(), 0, 79 + rearDx, 116 + rearDy, 36);
            }else
            {
                GameResources.drawRegion(g, cloudImage, 0, 0, cloudImage.getWidth(), cloudImage.getHeight(), 2,0 + bodyDx, 116 + bodyDy, 36);
                GameResources.drawRegion(g, tyreImage, 0, 0, tyreImage.getWidth(), tyreImage.getHeight(), 2, 79 + rearDx, 116 + rearDy, 36);
            }
            GameResources.drawRegion(g, wheelImage, 0, 0, wheelImage.getWidth(), wheelImage.getHeight(), 0, 43 + frontDx, 120 + frontDy, 36);
           
        }

        /**
         * Same parts as drawCar, but at fixed positions higher up, with the cloud and tyre always
         * drawn with transform 2.
         */
        private void drawBackdrop(Graphics g) {
            g.setColor(0x00449);
            g.fillRect(0, 94, 132, 84);
            g.fillRect(40, 82, 48, 22);
            g.drawImage(wheelImage, 43, 82, 36);
            GameResources.drawRegion(g, cloudImage, 0, 0, cloudImage.getWidth(), cloudImage.getHeight(), 2, 78, 94, 36);
            GameResources.drawRegion(g, tyreImage, 0, 0, tyreImage.getWidth(), tyreImage.getHeight(), 2, 0, 94, 36);
        }

        /**
         * Ellipses drawn in order, each covering part of the one before. The last fill, starting
         * at y 61, leaves only thin bands of the two earlier grey fills above it.
         */
        private static void drawSun(Graphics g) {
            g.setColor(0xe3e3e3);
            g.fillArc(-81, 54, 296, 187, 0, 360);
            g.setColor(0xa6a6a6);
            g.fillArc(-81, 55, 296, 187, 0, 360);
            g.setColor(0x111111);
            g.fillArc(45, 19, 40, 37, 0, 360);
            g.fillRect(45, 36, 40, 30);
            g.setColor(0xbdb66a);
            g.fillArc(-81, 61, 296, 187, 0, 360);
        }

        /**
         * Each fill comes as a left and a right copy placed roughly symmetric about x 66. Later
         * fills cover parts of the earlier ones.
         */
        private static void drawBushes(Graphics g) {
            g.setColor(0x740000);
            g.fillArc(-7, -30, 74, 49, 0, 360);
            g.fillArc(65, -30, 74, 49, 0, 360);
            g.fillArc(-98, -77, 126, 157, 0, 360);
            g.fillArc(103, -77, 126, 157, 0, 360);
            g.setColor(0xb90000);
            g.fillArc(-91, -137, 125, 207, 0, 360);
            g.fillArc(98, -137, 125, 207, 0, 360);
            g.setColor(0x740000);
            g.fillArc(-81, -83, 116, 131, 0, 360);
            g.fillArc(97, -83, 116, 131, 0, 360);
            g.setColor(0xf20505);
            g.fillArc(-83, -85, 116, 131, 0, 360);
            g.fillArc(99, -85, 116, 131, 0, 360);
        }
	private static void drawFieldLabel(String label, int y,
			boolean isSelected, Graphics g) {
		int colorBg = 0xff6600;
		if (isSelected)
			colorBg = 0xffbe00;
		// Label box labelBoxWidth by labelHeight, top-centred on x 66. It is lighter when
		// selected.
		fillAnchoredRect(66, y, labelBoxWidth, labelHeight, 17, colorBg, g);
		drawText(0, label, 66, y + 1, 17, g);
	}

    /**
     * Draws a fieldHeight box holding the label and, one font height plus 1 below it, a value box
     * valueBoxWidth wide. A selected field gets brighter fills and a yellow outline around the
     * value.
     */
    private static void drawTextField(String label, String value, int y,
			boolean isSelected, Graphics g) {
		int colorBg = 0xff6600;
		int colorContent = 0xce5300;
		if (isSelected) {
			colorBg = 0xffbe00;
			colorContent = 0xffcc00;
		}
		fillAnchoredRect(66, y, labelBoxWidth, fieldHeight, 17, colorBg, g);
                int y2 = y + 1;
		drawText(0, label, 66, y2, 17, g);
		y2 += getFontHeight(0) + 1;

		fillAnchoredRect(66, y2, valueBoxWidth, valueBoxHeight, 17, colorContent, g);
		if (isSelected) {
			g.setColor(0xffff00);
			// (132 - 69) / 2 = 31 places the outline across the middle of the 132-pixel width.
			g.drawRect((132 - valueBoxWidth) / 2, y2, valueBoxWidth,
					valueBoxHeight);
		}
		drawText(0, value, 66, y2 + 1, 17, g);
	}

	private static void drawTitle(String title, int y, Graphics g) {
		if (title != null) {
			// Measured with font 1, the same font the title is drawn in. A null title draws
			// nothing.
			int c = measureText(1, title);
			drawTiledBorder(66, y, c, false, 3, g);//не убирать иначе подложка под текстом не закрасится цветом
			drawText(1, title, 66, y, 3, g);
		}
	}
	
    /**
     * Nothing to do on pause.
     */
    public final void pause()
    {

    }
    
    /**
     * Used by the menu page, screen 4.
     */
    private void handleNavigation(int keysPressed) {
        if ((keysPressed & 0x1000) != 0)
            MIDletController.getInstance().gameScreen.goBack();
        else if ((keysPressed & 0x40) != 0)
            scrollDown();
        else if ((keysPressed & 2) != 0)
            scrollUp();
    }

    /**
     * Used by the score list, screen 8. Only the 0x1000 bit leaves it.
     */
    private static void handleActionKey(int keysPressed) {
        if ((keysPressed & 0x1000) != 0)
            MIDletController.getInstance().gameScreen.switchTo(0, 2, -1);
    }

    /**
     * topIndex never goes past textLines.length - pageSize: 12 lines with pageSize 8 stop at 4.
     * With fewer lines than pageSize it never moves.
     */
    private void scrollDown() {
        if (topIndex < textLines.length - pageSize)
            topIndex++;
    }

    private void scrollUp() {
        if (topIndex > 0)
            topIndex--;
    }

    /**
     * Builds the menu page from seven fixed strings, a one-space spacer line, and every language
     * entry wrapped to 108 pixels. A long entry therefore spans several lines, and scrolling
     * counts wrapped lines.
     */
    private void loadMenuItems() {
        String[] languages = GameResources.readLanguageEntries();
        Vector entries = new Vector();
        entries.addElement(GameResources.strings[24]);
        entries.addElement(GameResources.strings[15]);
        entries.addElement(GameResources.strings[18]);
        entries.addElement(GameResources.strings[16]);
        entries.addElement(GameResources.strings[17]);
        entries.addElement(GameResources.strings[19]);
        entries.addElement(GameResources.strings[20]);
        entries.addElement(" ");
        for (int i = 0; i < languages.length; i++) {
            String[] wrapped = wrapText(0, languages[i], 108);
            for (int j = 0; j < wrapped.length; j++)
                entries.addElement(wrapped[j]);
        }
        textLines = new String[entries.size()];
        for (int i = 0; i < entries.size(); i++)
            textLines[i] = (String)entries.elementAt(i);
    }

    /**
     * Sets a text page: the title, the body wrapped to 108 pixels, eight lines per page, scrolled
     * to the top.
     */
    private void showText(String text, String s3) {
        title = text;
        textLines = wrapText(0, s3, 108);
        pageSize = 8;
        topIndex = 0;
    }

    private void drawNameEntry(Graphics g) {
        drawFrame(g);
        drawHud(false, g);
        drawTitle(title, 15, g);
        // Starts 3 pixels below half of image 13's height under the title line. Each text field
        // takes fieldHeight + 1 = 24 pixels and the gap after the code field is 3. On screen 23
        // each label row takes labelHeight + 1 = 11.
        int y = 15 + GameResources.getImage(13).getHeight() / 2;
		y+=3;
		 drawTextField(GameResources.strings[51], nameText.toString(), y, focusField == 0, g);
		y += fieldHeight + 1;

		drawTextField(GameResources.strings[52], codeText.toString(), y, focusField == 1, g);
		y += fieldHeight + 3;

		if (screenId == 23) {
			drawFieldLabel(GameResources.strings[59], y, focusField == 2, g);
			y += labelHeight + 1;

			drawFieldLabel(GameResources.strings[58], y, focusField == 3, g);
			y += labelHeight + 1;

			drawFieldLabel(GameResources.strings[60], y, focusField == 4, g);
			y += labelHeight + 1;
		}
		drawStatusIconRight(0, 0, g);
		drawStatusIcon(1, 0, g);
		
    }

    private void handleKeyInput(int keysPressed) {
        // On a label, focus 2, 3 or 4 opens screen 22, 29 or 24 carrying returnCode. On a text
        // field, both name and code must be non-blank after trim; then screen 25 opens and
        // ServerClient.send runs. Otherwise message screen 27 opens with code -5.
        if ((keysPressed & 0x1000) != 0) {
    		if (focusField == 2) {
    			MIDletController.getInstance().gameScreen.switchTo(0, 22, returnCode);
    		} else if (focusField == 3) {
    			MIDletController.getInstance().gameScreen.switchTo(0, 29, returnCode);
    		} else if (focusField == 4) {
    			MIDletController.getInstance().gameScreen.switchTo(0, 24, returnCode);
    		} else if(!"".equals(nameText.toString().trim()) && !"".equals(codeText.toString().trim()))
 
			{
				MIDletController.getInstance().gameScreen.switchTo(0, 25, returnCode);
				ServerClient.getInstance().send(screenId == 23);				
			}
			else
				MIDletController.getInstance().gameScreen.switchTo(0, 27,-5);
		} else if ((keysPressed & 0x4000) != 0) {
			if (screenId == 23)
				MIDletController.getInstance().gameScreen.switchTo(0, 2, -1);
			else if (screenId == 24)
				MIDletController.getInstance().gameScreen.switchTo(0, 23, returnCode);
			else
				MIDletController.getInstance().gameScreen.goBack();
		} else if ((keysPressed & 0x8000) != 0) {
			// 0x8000 enters the 0 key. On the name it cycles KEY_LETTERS[0], which holds only '0'.
			// On the code it writes '0' and moves right.
			if (focusField == 0)
				cycleKeyLetter(0);
			else if (focusField == 1) {
				codeText.setCharAt(caretPos, '0');
				if (caretPos < codeMaxLength - 1)
					caretPos++;
			}
		} else if (keysPressed >= 65536 && keysPressed <= 16777216) {
			if (focusField == 0)
				cycleKeyLetter(keyToDigit(keysPressed));
			else if (focusField == 1) {
				codeText.setCharAt(caretPos, String.valueOf(keyToDigit(keysPressed))
						.charAt(0));
				if (caretPos < codeMaxLength - 1)
					caretPos++;
			}
		} else if ((keysPressed & 4) != 0) {
			// On the name, the caret first steps back when no letter is being tapped, meaning
			// lastKeyTime is 0 or over a second old. It then blanks the letter before the old
			// caret. During a tap sequence it blanks the letter under the caret in place.
			if (focusField == 0) {
				if (System.currentTimeMillis() - lastKeyTime > 1000 && caretPos > 0)
					caretPos--;
				nameText.setCharAt(caretPos, ' ');
				lastKeyTime = 0;
			} else if (focusField == 1) {
				// On the code, the caret steps back only if the current cell is already blank, so
				// the first erase clears the cell under the caret.
				if (caretPos > 0 && codeText.charAt(caretPos) == ' ')
					caretPos--;
				codeText.setCharAt(caretPos, ' ');
			}
		} else if ((keysPressed & 0x40) != 0) {
			// Zeroing lastKeyTime keeps the one-second advance at the end of this method from
			// firing after the move.
			lastKeyTime = 0;

			focusField++;
			if (screenId == 24) {
				if (focusField > 1)
					focusField = 0;
			} else {
				if (focusField > 4)
					focusField = 0;
			}
			// Puts the caret at the end of the trimmed text of the newly focused field, held at
			// the last cell. For example, "BOB" gives 3 and a full seven-letter name gives 6.
			// Label positions take the code length.
			if (focusField == 0)
				caretPos = Math.min(nameText.toString().trim().length(),
						nameMaxLength - 1);
			else
				caretPos = Math.min(codeText.toString().trim().length(),
						codeMaxLength - 1);
			if (caretPos < 0)
				caretPos++;
		} else if ((keysPressed & 2) != 0) {
			lastKeyTime = 0;

			focusField--;
			if (focusField < 0)
				focusField = (screenId == 24) ? 1 : 4;
			if (focusField == 0)
				caretPos = Math.min(nameText.toString().trim().length(),
						nameMaxLength - 1);
			else
				caretPos = Math.min(codeText.toString().trim().length(),
						codeMaxLength - 1);
			if (caretPos < 0)
				caretPos++;
		}
		// Runs on every tick of screens 23 and 24, key or not. Once a name letter has gone
		// untouched for over a second, the caret moves past it, so the next key starts a new
		// letter.
		if (lastKeyTime != 0
				&& System.currentTimeMillis() - lastKeyTime > 1000
				&& focusField == 0) {
			if (caretPos >= nameMaxLength - 1)
				caretPos = nameMaxLength - 1;
			lastKeyTime = 0;
			caretPos++;
		}
    }

    /**
     * Multi-tap entry on the name. Pressing a different key while a letter is pending first moves
     * past that letter. A character not in the key's list, such as a blank or padding, gives
     * indexOf -1 and so the first letter. Pressing 2 on a blank cell gives A, then B, C, '2', and
     * back to A.
     */
    private void cycleKeyLetter(int keyIndex) {
        if (lastKeyGroup != keyIndex && lastKeyTime != 0) {
            lastKeyTime = 0;
            caretPos++;
        }
        if (caretPos >= nameMaxLength - 1)
            caretPos = nameMaxLength - 1;
        int letterIndex = KEY_LETTERS[keyIndex].indexOf(nameText.charAt(caretPos));
        letterIndex++;
        if(letterIndex>=KEY_LETTERS[keyIndex].length()) letterIndex=0;
        nameText.setCharAt(caretPos, KEY_LETTERS[keyIndex].charAt(letterIndex));
        lastKeyTime = System.currentTimeMillis();
        lastKeyGroup = keyIndex;
    }

    /**
     * Counts shifts until the value empties, so bit 16 gives 1. For 131072 (bit 17), >> 17 leaves
     * 1 and >> 18 leaves 0, returning 18 - 16 = 2. With several bits set the highest wins. Values
     * with bit 25 or higher return -1.
     */
    private static int keyToDigit(int keyBits) {
        for (int i = 16; i < 26; i++) {
			if (keyBits >> i == 0)
				return i - 16;
		}
         return -1;
        
    }

    /**
     * Trimmed, which drops the null-character padding and blanks left by erasing. Before any form
     * has opened the buffer is null, and "" comes back.
     */
    public static String getNameText() {
		if (nameText != null)
			return nameText.toString().trim();
		return "";
    }
    public static String getCodeText() {
		if (codeText != null)
			return codeText.toString().trim();
		return "";
    }

    /**
     * Reads results as records of four elements: Integer position, Byte level, String name, String
     * score. The size is divided by four, so a trailing partial record is ignored.
     */
    private static void loadRankings() {
        Vector results = ServerClient.getInstance().results; 
        int count = results.size()/4;
        highScoreTable = new String[2][count];
        rankPositions = new int[count];
        rankLevels = new byte[count];
        int i = 0;
        for(int q=0;q<count;q++) {
        	rankPositions[q] = ((Integer)results.elementAt(i++)).intValue();
        	rankLevels[q] = ((Byte)results.elementAt(i++)).byteValue();
        	highScoreTable[0][q] = (String)results.elementAt(i++);
        	String score = (String)results.elementAt(i++);
        	int length = score.length();
        	// Left-pads the score with zeros to nameMaxLength (7) characters, so "1234" becomes
        	// "0001234". Longer scores stay as they are.
        	while(length < nameMaxLength) {
        		score = "0"+score;
        		length++;
        	}
        	highScoreTable[1][q] = score;
       }

    }

    private void drawRankings(Graphics g) {
        drawFrame(g);
        drawHud(false, g);
        drawTitle(title, 15, g);
        // With at most five entries the box is sized for all of them. With more, it is sized for
        // seven rows while only six entries are drawn, leaving one row for a "..." line.
        int rows = highScoreTable[0].length > 5 ? 7 : highScoreTable[0].length;
        int y = 15 + GameResources.getImage(13).getHeight() / 2;
        int space = 176 - y - GameResources.getImage(6).getHeight();
        int boxHeight = rows * getFontHeight(0) + (rows - 1) * getFontSpacing(0) + 14;
        // Centres the box in the space between the title area and the bottom, less image 6's
        // height.
        y+= (space - boxHeight)/2;
        fillAnchoredRect(66, y, 108, boxHeight, 17, 0xff6600, g);
        if(rows==7) rows=6;
        for (int i = 0; i < rows; i++) {
            // A position that is not one more than the previous one gets a "..." line first, so a
            // jump such as 3 to 41 shows.
            if(i > 0 && rankPositions[i] != rankPositions[i-1]+1) {
            	drawText(0, "...", 33, y + 7, 20, g);
            	y+=getFontHeight(0);
            }

			drawText(0, String.valueOf(rankPositions[i]), 33, y + 7, 20, g);
        	// Rows flip from name to score one per second, top down. Once count + 1 seconds have
        	// passed, lastKeyTime resets and every row shows its name again. This timer is the
        	// same field the name entry uses for multi-tap.
        	if(lastKeyTime+(i+1)*1000 < System.currentTimeMillis()) {
        		drawText(0, highScoreTable[1][i], 66, y + 7, 20, g);
        		if(lastKeyTime+(highScoreTable[0].length+1)*1000 < System.currentTimeMillis()) {
        			lastKeyTime = System.currentTimeMillis();
        		}
        	} else drawText(0, highScoreTable[0][i], 66, y + 7, 20, g);
            y+=getFontHeight(0);
        }
        
    }

    /**
     * Success opens page 26 and keeps returnCode. Failure opens the screen whose id returnCode
     * holds.
     */
    public static void showRankingResult(boolean success)
    {
        GameScreen3 game = MIDletController.getInstance().gameScreen;
        if(success)
        	game.switchTo(0, 26, returnCode);
        else
        	game.switchTo(0, returnCode, -1);
    }


    
    /**
     * Tick counter for the blink, kept in 0..4.
     */
    private int frameCount;
    /**
     * Ticks spent on the title screen.
     */
    private int idleTicks;
    private boolean blinkOn;
    private boolean needsReset;

    private Image titleImage;

    private Image trackImage;
    private Image logoImage;
    private Image cornerImage;
    /**
     * Lines of the current text page or menu page. pageSize of them show at once, from topIndex.
     */
    private String[] textLines;
    private int pageSize;
    private int topIndex;
    private int[] scores;
    /**
     * Pairs are {x, y} and the ball walks them in order. trackLength is copied from this array's
     * length, 18.
     */
    private static int trackPoints[][] = {
        {
            -196, 282
        }, {
            24, 227
        }, {
            235, 196
        }, {
            454, 188
        }, {
            625, 204
        }, {
            743, 282
        }, {
            790, 391
        }, {
            813, 516
        }, {
            790, 641
        }, {
            696, 743
        }, {
            540, 805
        }, {
            321, 805
        }, {
            211, 735
        }, {
            157, 649
        }, {
            180, 524
        }, {
            258, 446
        }, {
            383, 438
        }, {
            469, 477
        }

    };
    /**
     * Runs once at class load and scales every track point by 132/1000, turning the thousandths
     * into pixels across the 132-pixel-wide screen. Integer division truncates toward zero: {24,
     * 227} becomes {3, 29}, and {-196, 282} becomes {-25, 37}. Running it again would shrink the
     * points a second time. open case 1 reads trackPoints[0] and relies on them already
     * being in pixels.
     */
    static 
    {
        for(int i = 0; i < trackPoints.length; i++)
        {
            trackPoints[i][0] = 132 * trackPoints[i][0] / 1000;
            trackPoints[i][1] = 132 * trackPoints[i][1] / 1000;
        }

    }

    /**
     * Ball centre in pixels during the intro, where the track images and mask are placed.
     */
    private int ballX;
    private int ballY;
    private int trackLength;
    private int trackIndex;
    /**
     * Shared between screens: half-step counter on the intro and picture index 0 to 7 on the
     * scene.
     */
    private int step;
    private Image figureImage;
    private Image groundImage;
    private Image groundEdgeImage;
    private Image cloudImage;
    private Image wheelImage;
    private Image tyreImage;
    private Image figure2Image;
    private Image panelImage;
    private Image pinImage;
    private Image dustImage;
    /**
     * Jump offsets added to fixed draw positions. They change only during step 7.
     */
    private int bodyDx;
    private int bodyDy;
    private int frontDx;
    private int frontDy;
    private int rearDx;
    private int rearDy;
    /**
     * Set when the front part has dropped far enough. It advances the scene on the next tick.
     */
    private boolean jumpPending;
    /**
     * Static, so it survives from one screen to the next. It is used both as a later switch target
     * and as the message selector on screen 27.
     */
    private static int returnCode;
	private String title;
	// Размеры отрисовки поля
	private static int labelBoxWidth = 118;
	private static int fieldHeight = 23;
	private static int labelHeight = 10;
	private static int valueBoxWidth = 69;
	private static int valueBoxHeight = labelHeight;
	/**
	 * Name width, and also the padded width of ranking scores.
	 */
	public static int nameMaxLength = 7;
	private static int codeMaxLength = 6;

	// Индексы полей
	private static byte FIELD_NAME = 0;
	private static byte FIELD_CODE = 1;
	private static byte FIELD_CHOICE_1 = 2;
	private static byte FIELD_CHOICE_2 = 3;
	private static byte FIELD_CHOICE_3 = 4;
	
	/**
	 * Static so the getters can read the form contents without an instance.
	 */
	private static StringBuffer nameText;
	private static StringBuffer codeText;
	private int focusField;
	private int caretPos;
	/**
	 * Time of the last multi-tap letter, with 0 for none pending. drawRankings also uses it as the
	 * start of its flip cycle.
	 */
	private long lastKeyTime;
	/**
	 * Key whose letters the pending tap is cycling.
	 */
	private int lastKeyGroup;
	/**
	 * Indexed by digit. Each string is one key's multi-tap cycle, ending with the digit itself.
	 */
	private static String[] KEY_LETTERS = {
		"0", "1",
		"ABC2", "DEF3", "GHI4", "JKL5", "MNO6",
		"PQRS7", "TUV8", "WXYZ9",
	};
	
	/**
	 * Row 0 holds names and row 1 padded scores, one column per ranking entry, matching
	 * rankPositions by index.
	 */
	private static String[][] highScoreTable = null;
	private static int[] rankPositions = null;
	private static byte[] rankLevels = null;

}
